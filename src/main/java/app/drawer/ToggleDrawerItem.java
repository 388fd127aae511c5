package app.drawer;

import android.view.View;
import android.widget.ToggleButton;

import com.melnolor.firestream.R;
import com.mikepenz.materialdrawer.model.AbstractToggleableDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.OnPostBindViewListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps the last view passed to onBindView so the toggle can be reset later.
 */
public final class ToggleDrawerItem extends AbstractToggleableDrawerItem<ToggleDrawerItem> implements OnPostBindViewListener {
    private View itemView;

    public ToggleDrawerItem() {
        withPostOnBindViewListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fire_toggle_item;
    }

    /**
     * Does nothing until onBindView has supplied a view, or if the layout has no toggle.
     */
    public final void resetChecked() {
        ToggleButton toggleButton;
        View view = this.itemView;
        if (view != null) {
            toggleButton = (ToggleButton) view.findViewById(R.id.material_drawer_toggle);
        } else {
            toggleButton = null;
        }
        if (toggleButton != null) {
            toggleButton.setChecked(false);
        }
    }

    @Override
    public void onBindView(IDrawerItem<?> drawerItem, View view) {
        Intrinsics.checkNotNullParameter(drawerItem, "drawerItem");
        Intrinsics.checkNotNullParameter(view, "view");
        this.itemView = view;
    }
}
