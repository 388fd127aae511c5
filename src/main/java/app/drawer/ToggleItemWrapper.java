/*
 * Wraps a new ToggleDrawerItem for builder setup; resetToggle unchecks its toggle.
 */
package app.drawer;

import builders.ToggleableItemBuilder;

public final class ToggleItemWrapper extends ToggleableItemBuilder<ToggleDrawerItem> {
    public ToggleItemWrapper() {
        super(new ToggleDrawerItem());
    }

    public final void resetToggle() {
        getItem().resetChecked();
    }
}
