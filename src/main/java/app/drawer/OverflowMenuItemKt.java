/*
 * Builder entry point for OverflowMenuItem: it passes a fresh OverflowMenuItemWrapper, the name,
 * the description and setup on to DrawerDslKt.createItem. Only name and setup are null-checked, so
 * description may be null.
 */
package app.drawer;

import builders.Builder;
import builders.DrawerDslKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class OverflowMenuItemKt {
    public static final OverflowMenuItem overflowMenuItem(Builder receiver, String name, String description, Function1<? super OverflowMenuItemWrapper, Unit> setup) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(setup, "setup");
        return DrawerDslKt.createItem(receiver, new OverflowMenuItemWrapper(), name, description, setup);
    }
}
