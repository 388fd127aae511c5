/*
 * Builder entry point for ToggleDrawerItem: it passes a fresh ToggleItemWrapper, the int, the
 * nullable Integer and setup on to DrawerDslKt.createItem.
 */
package app.drawer;

import builders.Builder;
import builders.DrawerDslKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class ToggleItemKt {
    public static final ToggleDrawerItem toggleItem(Builder receiver, int i, Integer num, Function1<? super ToggleItemWrapper, Unit> setup) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        Intrinsics.checkNotNullParameter(setup, "setup");
        return DrawerDslKt.createItem(receiver, new ToggleItemWrapper(), i, num, setup);
    }
}
