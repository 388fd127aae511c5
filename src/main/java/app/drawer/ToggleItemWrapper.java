package app.drawer;

/**
 * Each wrapper owns one new ToggleDrawerItem.
 */
public final class ToggleItemWrapper extends n1.a_2<ToggleDrawerItem> {
    public ToggleItemWrapper() {
        super(new ToggleDrawerItem());
    }

    public final void resetToggle() {
        // Delegates to the wrapped item; it is a no-op before that item gets a view.
        d().resetChecked();
    }
}
