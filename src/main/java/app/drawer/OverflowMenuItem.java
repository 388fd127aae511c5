/*
 * A drawer row with a description line and a tappable overflow area that opens a popup menu.
 * bindView remembers the holder and points the menu container's click at showPopupMenu. That
 * method builds a PopupMenu anchored to the tapped view, keeps it in popupMenu, turns the arrow to
 * the expanded angle, inflates menuRes and attaches the click listener if one is set. On dismiss,
 * onPopupDismiss turns the arrow back and passes the popup to dismissListener if one is held.
 * setDescription uses the remembered holder to update text that is already on screen.
 */
package app.drawer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.heapanalytics.android.internal.HeapInternal;
import com.melnolor.firestream.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.icons.MaterialDrawerFont;
import com.mikepenz.materialdrawer.model.BaseDescribeableDrawerItem;
import com.mikepenz.materialdrawer.model.BaseViewHolder;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class OverflowMenuItem extends BaseDescribeableDrawerItem<OverflowMenuItem, OverflowMenuItem.OverflowMenuViewHolder> {
    private OverflowMenuViewHolder currentViewHolder;
    private PopupMenu.OnDismissListener dismissListener;
    private int menuRes;
    private PopupMenu.OnMenuItemClickListener menuItemClickListener;
    private PopupMenu popupMenu;

    public static final class OverflowMenuViewHolder extends BaseViewHolder {
        private ImageView arrow;
        /**
         * Angles are in degrees: 180 points the arrow the other way when the menu is open, and
         * rotation, left at 0, is the closed angle.
         */
        private int expandedRotation = 180;
        private final ConstraintLayout menuContainer;
        private int rotation;

        public OverflowMenuViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");

            View arrowView = view.findViewById(R.id.material_drawer_arrow);
            Intrinsics.checkNotNullExpressionValue(arrowView, "view.findViewById(R.id.material_drawer_arrow)");
            this.arrow = (ImageView) arrowView;

            View menuView = view.findViewById(R.id.material_drawer_item_overflow_menu);
            Intrinsics.checkNotNullExpressionValue(menuView, "view.findViewById(R.id.m…rawer_item_overflow_menu)");
            this.menuContainer = (ConstraintLayout) menuView;

            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "view.context");
            MaterialDrawerFont.Icon icon = MaterialDrawerFont.Icon.mdf_expand_more;

            ImageView imageView = this.arrow;
            IconicsDrawable drawable = new IconicsDrawable(context, icon);
            // A 16dp icon with 2dp padding; the color int -1 has every ARGB bit set, which is
            // opaque white.
            imageView.setImageDrawable(drawable.size(IconicsSize.dp(16)).padding(IconicsSize.dp(2)).color(IconicsColor.colorInt(-1)));
            // The arrow starts at the closed angle, 0.
            this.arrow.setRotation(this.rotation);
        }

        public final ImageView getArrow() {
            return this.arrow;
        }

        public final int getExpandedRotation() {
            return this.expandedRotation;
        }

        public final int getRotation() {
            return this.rotation;
        }

        public final ConstraintLayout getMenuContainer() {
            return this.menuContainer;
        }
    }

    private static final void showPopupMenu(final OverflowMenuItem item, final OverflowMenuViewHolder viewHolder, final View view) {
        HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
        Intrinsics.checkNotNullParameter(item, "this$0");
        Intrinsics.checkNotNullParameter(viewHolder, "$viewHolder");
        // A new popup is built on every click, so getPopupMenu returns the most recently opened
        // one, or null before the first click.
        final PopupMenu popup = new PopupMenu(view.getContext(), view);
        item.popupMenu = popup;
        // The arrow is looked up inside the view that was clicked, so only this row's arrow turns.
        ViewCompat.animate(view.findViewById(R.id.material_drawer_arrow)).rotation(viewHolder.getExpandedRotation()).start();
        // menuRes is read at click time, so a call to setMenuRes takes effect the next time the
        // menu opens.
        popup.getMenuInflater().inflate(item.menuRes, popup.getMenu());
        PopupMenu.OnMenuItemClickListener clickListener = item.menuItemClickListener;
        if (clickListener != null) {
            popup.setOnMenuItemClickListener(clickListener);
        }
        // The dismiss callback captures the same view and holder, so it turns back the arrow that
        // the click turned.
        popup.setOnDismissListener(dismissedPopup -> onPopupDismiss(view, viewHolder, item, dismissedPopup));
        popup.show();
    }

    private static final void onPopupDismiss(View view, OverflowMenuViewHolder overflowMenuViewHolder, OverflowMenuItem overflowMenuItem, PopupMenu popup) {
        Intrinsics.checkNotNullParameter(overflowMenuViewHolder, "$viewHolder");
        Intrinsics.checkNotNullParameter(overflowMenuItem, "this$0");
        // Turns the arrow back to the holder's closed angle, 0.
        ViewCompat.animate(view.findViewById(R.id.material_drawer_arrow)).rotation(overflowMenuViewHolder.getRotation()).start();
        PopupMenu.OnDismissListener listener = overflowMenuItem.dismissListener;
        if (listener != null) {
            listener.onDismiss(popup);
        }
    }

    @Override
    public void bindView(OverflowMenuViewHolder viewHolder, List<Object> list) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(list, "payloads");
        super.bindView(viewHolder, list);
        bindViewHelper(viewHolder);
        // The last bound holder is what setDescription writes to.
        this.currentViewHolder = viewHolder;
        viewHolder.getArrow().clearAnimation();
        // A recycled holder may still show the arrow at 180 from another row, so it is put back to
        // the closed angle on every bind.
        viewHolder.getArrow().setRotation(viewHolder.getRotation());
        // Each bind replaces the click listener, so a click always acts on the item most recently
        // bound to this holder.
        viewHolder.getMenuContainer().setOnClickListener(view -> showPopupMenu(this, viewHolder, view));
        View itemView = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "viewHolder.itemView");
        onPostBindView(this, itemView);
    }

    @Override
    public int getLayoutRes() {
        // getType returns the same id as the overflow menu container, which sets this item apart
        // from other drawer item types.
        return R.layout.material_drawer_item_overflow_menu_primary;
    }

    public final PopupMenu getPopupMenu() {
        return this.popupMenu;
    }

    @Override
    public OverflowMenuViewHolder getViewHolder(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        return new OverflowMenuViewHolder(view);
    }

    public final void setMenuRes(int i) {
        this.menuRes = i;
    }

    public final void setMenuItemClickListener(PopupMenu.OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /**
     * Stores the text through getDescription(), which must be non-null. If a holder is bound, it also writes
     * the text straight into its view.
     */
    public final void setDescription(String str) {
        View view;
        Intrinsics.checkNotNullParameter(str, "descriptionString");
        StringHolder description = getDescription();
        Intrinsics.checkNotNull(description);
        description.setText(str);
        // If no holder has been bound yet, only the stored text changes and no view is touched.
        RecyclerView.ViewHolder holder = this.currentViewHolder;
        TextView textView = null;

        if (holder != null) {
            view = holder.itemView;
        } else {
            view = null;
        }
        if (view != null) {
            textView = (TextView) view.findViewById(R.id.material_drawer_description);
        }
        if (textView != null) {
            HeapInternal.suppress_android_widget_TextView_setText(textView, str);
        }
    }

    @Override
    public int getType() {
        return R.id.material_drawer_item_overflow_menu;
    }
}
