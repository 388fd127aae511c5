package app.drawer;

import ic.Function1;

import jc.Intrinsics;

import xb.Unit;

public final class OverflowMenuItemKt {
    /**
     * name and setup must be non-null. description is not checked and may be null.
     */
    public static final OverflowMenuItem overflowMenuItem(h1.a_2 receiver, String name, String description, Function1<? super OverflowMenuItemWrapper, Unit> setup) {
        Intrinsics.f(receiver, "<this>");
        Intrinsics.f(name, "name");
        Intrinsics.f(setup, "setup");
        return (OverflowMenuItem) g1.a_2.b(receiver, new OverflowMenuItemWrapper(), name, description, setup);
    }
}
