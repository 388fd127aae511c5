/*
 * Wraps a new OverflowMenuItem so that a builder setup block can configure it. Each setter
 * forwards to the item returned by getItem().
 */
package app.drawer;

import android.view.MenuItem;

import builders.DescribeableItemBuilder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class OverflowMenuItemWrapper extends DescribeableItemBuilder<OverflowMenuItem> {
    public OverflowMenuItemWrapper() {
        super(new OverflowMenuItem());
    }

    private static final boolean invokeHandler(Function1 handler, MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(handler, "$handler");
        Intrinsics.checkNotNullExpressionValue(menuItem, "it");
        // The handler's result is cast to Boolean and unboxed, so a handler that returns null
        // throws NullPointerException here.
        return ((Boolean) handler.invoke(menuItem)).booleanValue();
    }

    public final void setDescription(String str) {
        Intrinsics.checkNotNullParameter(str, "description");
        getItem().setDescription(str);
    }

    public final void setMenuRes(int i) {
        getItem().setMenuRes(i);
    }

    public final void setOnMenuItemClick(final Function1<? super MenuItem, Boolean> handler) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        // Turns the Kotlin function into a PopupMenu click listener and replaces any earlier
        // listener; the menu uses it from its next opening.
        getItem().setMenuItemClickListener(menuItem -> invokeHandler(handler, menuItem));
    }
}
