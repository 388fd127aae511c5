package app.drawer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.x_2;
import androidx.recyclerview.widget.RecyclerView;

import com.heapanalytics.android.internal.HeapInternal;
import com.melnolor.firestream.R;

import f9.g_2;

import java.util.List;

import jc.Intrinsics;

/**
 * Holds the last bound holder so setDescription can update the visible text without a rebind.
 */
public final class OverflowMenuItem extends f9.e_2<OverflowMenuItem, OverflowMenuItem.OverflowMenuViewHolder> {
    private OverflowMenuViewHolder currentViewHolder;
    private PopupMenu.OnDismissListener dismissListener;
    private int menuRes;
    private PopupMenu.OnMenuItemClickListener menuItemClickListener;
    private PopupMenu popupMenu;

    public static final class OverflowMenuViewHolder extends g_2 {
        private ImageView arrow;
        /**
         * Arrow angle in degrees while the popup is open.
         */
        private int expandedRotation = 180;
        private final ConstraintLayout menuContainer;
        /**
         * Never assigned, so the collapsed angle is always 0.
         */
        private int rotation;

        public OverflowMenuViewHolder(View view) {
            super(view);
            Intrinsics.f(view, "view");

            View arrowView = view.findViewById(R.id.material_drawer_arrow);
            Intrinsics.e(arrowView, "view.findViewById(R.id.material_drawer_arrow)");
            this.arrow = (ImageView) arrowView;

            View menuView = view.findViewById(R.id.material_drawer_item_overflow_menu);
            Intrinsics.e(menuView, "view.findViewById(R.id.m…rawer_item_overflow_menu)");
            this.menuContainer = (ConstraintLayout) menuView;

            Context context = view.getContext();
            Intrinsics.e(context, "view.context");
            d9.a_2.a_3 icon = d9.a_2.a_3.mdf_expand_more;

            x8.g_2.a_2 sizes = x8.g_2.c;

            ImageView imageView = this.arrow;
            x8.f_2 drawable = new x8.f_2(context, icon);
            // The arrow starts at the collapsed angle (0) when the holder is created.
            imageView.setImageDrawable(drawable.k(sizes.a(16)).i(sizes.a(2)).b(x8.c_2.a.a(-1)));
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

    /**
     * A new PopupMenu is built on every click and replaces the one returned by getPopupMenu.
     */
    private static final void showPopupMenu(final OverflowMenuItem item, final OverflowMenuViewHolder viewHolder, final View view) {
        HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
        Intrinsics.f(item, "this$0");
        Intrinsics.f(viewHolder, "$viewHolder");
        final PopupMenu popup = new PopupMenu(view.getContext(), view);
        item.popupMenu = popup;
        // Turns the arrow to 180 while the popup is open. onPopupDismiss turns it back.
        x_2.e(view.findViewById(R.id.material_drawer_arrow)).f(viewHolder.getExpandedRotation()).m();
        // menuRes is 0 until setMenuRes is called.
        popup.c().inflate(item.menuRes, popup.b());
        PopupMenu.OnMenuItemClickListener clickListener = item.menuItemClickListener;
        if (clickListener != null) {
            popup.setOnMenuItemClickListener(clickListener);
        }
        // The dismiss listener is always set, even with no caller listener, so the arrow always
        // returns to 0.
        popup.setOnDismissListener(dismissedPopup -> onPopupDismiss(view, viewHolder, item, dismissedPopup));
        popup.g();
    }

    private static final void onPopupDismiss(View view, OverflowMenuViewHolder overflowMenuViewHolder, OverflowMenuItem overflowMenuItem, PopupMenu popup) {
        Intrinsics.f(overflowMenuViewHolder, "$viewHolder");
        Intrinsics.f(overflowMenuItem, "this$0");
        x_2.e(view.findViewById(R.id.material_drawer_arrow)).f(overflowMenuViewHolder.getRotation()).m();
        PopupMenu.OnDismissListener listener = overflowMenuItem.dismissListener;
        if (listener != null) {
            listener.onDismiss(popup);
        }
    }

    @Override
    public void l(OverflowMenuViewHolder viewHolder, List<Object> list) {
        Intrinsics.f(viewHolder, "viewHolder");
        Intrinsics.f(list, "payloads");
        super.l(viewHolder, list);
        W(viewHolder);
        this.currentViewHolder = viewHolder;
        viewHolder.getArrow().clearAnimation();
        viewHolder.getArrow().setRotation(viewHolder.getRotation());
        // The click listener is attached to the menu container, not to the whole row.
        viewHolder.getMenuContainer().setOnClickListener(view -> showPopupMenu(this, viewHolder, view));
        View itemView = viewHolder.itemView;
        Intrinsics.e(itemView, "viewHolder.itemView");
        E(this, itemView);
    }

    @Override
    public int e() {
        return R.layout.material_drawer_item_overflow_menu_primary;
    }

    public final PopupMenu getPopupMenu() {
        return this.popupMenu;
    }

    @Override
    public OverflowMenuViewHolder C(View view) {
        Intrinsics.f(view, "v");
        return new OverflowMenuViewHolder(view);
    }

    public final void setMenuRes(int i) {
        this.menuRes = i;
    }

    public final void setMenuItemClickListener(PopupMenu.OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /**
     * Stores the text through X(), which must be non-null. If a holder is bound, it also writes
     * the text straight into its view.
     */
    public final void setDescription(String str) {
        View view;
        Intrinsics.f(str, "descriptionString");
        l9.d_2 description = X();
        Intrinsics.c(description);
        description.e(str);
        RecyclerView.ViewHolder holder = this.currentViewHolder;
        TextView textView = null;

        if (holder != null) {
            view = holder.itemView;
        } else {
            view = null;
        }
        if (view != null) {
            textView = (TextView) view.findViewById(q9.f_2.C);
        }
        if (textView != null) {
            HeapInternal.suppress_android_widget_TextView_setText(textView, str);
        }
    }

    @Override
    public int m() {
        return R.id.material_drawer_item_overflow_menu;
    }
}
