package app.drawer;

import android.view.View;
import android.widget.ToggleButton;

import com.heapanalytics.android.internal.HeapInternal;
import com.melnolor.firestream.R;

import jc.Intrinsics;

/**
 * Keeps the last view passed to o so the toggle can be reset later.
 */
public final class ToggleDrawerItem extends f9.d_2<ToggleDrawerItem> implements g9.b_2 {
    private View itemView;

    public ToggleDrawerItem() {
        L(this);
    }

    @Override
    public int e() {
        return R.layout.fire_toggle_item;
    }

    /**
     * Does nothing until o has supplied a view, or if the layout has no toggle.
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
            // Unchecks through the instrumenting wrapper rather than calling setChecked directly.
            HeapInternal.instrument_android_widget_CompoundButton_setChecked(toggleButton, false);
        }
    }

    @Override
    public void o(g9.a_2<?> drawerItem, View view) {
        Intrinsics.f(drawerItem, "drawerItem");
        Intrinsics.f(view, "view");
        this.itemView = view;
    }
}
