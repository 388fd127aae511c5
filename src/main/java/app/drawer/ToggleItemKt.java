package app.drawer;

import ic.Function1;

import jc.Intrinsics;

import xb.Unit;

public final class ToggleItemKt {
    /**
     * setup must be non-null; num may be null and is passed on unchecked.
     */
    public static final ToggleDrawerItem toggleItem(h1.a_2 receiver, int i, Integer num, Function1<? super ToggleItemWrapper, Unit> setup) {
        Intrinsics.f(receiver, "<this>");
        Intrinsics.f(setup, "setup");
        return (ToggleDrawerItem) g1.a_2.a(receiver, new ToggleItemWrapper(), i, num, setup);
    }
}
