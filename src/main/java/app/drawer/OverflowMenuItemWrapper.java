package app.drawer;

import android.view.MenuItem;

import ic.Function1;

import jc.Intrinsics;

public final class OverflowMenuItemWrapper extends k1.b_2<OverflowMenuItem> {
    public OverflowMenuItemWrapper() {
        super(new OverflowMenuItem());
    }

    /**
     * The handler's result is unboxed. A null Boolean would throw NullPointerException, and true
     * marks the click as handled.
     */
    private static final boolean invokeHandler(Function1 handler, MenuItem menuItem) {
        Intrinsics.f(handler, "$handler");
        Intrinsics.e(menuItem, "it");
        return ((Boolean) handler.l(menuItem)).booleanValue();
    }

    public final void setDescription(String str) {
        Intrinsics.f(str, "description");
        d().setDescription(str);
    }

    public final void setMenuRes(int i) {
        d().setMenuRes(i);
    }

    /**
     * Replaces any earlier click listener on the wrapped item.
     */
    public final void setOnMenuItemClick(final Function1<? super MenuItem, Boolean> handler) {
        Intrinsics.f(handler, "handler");
        d().setMenuItemClickListener(menuItem -> invokeHandler(handler, menuItem));
    }
}
