/*
 * Contract for FastAdapter list items that joins IItem and IExpandable, and adds a view type
 * number plus a method that builds the item's View for a parent.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.IExpandable;
import com.mikepenz.fastadapter.IItem;

public interface ViewTypeItem<VH extends RecyclerView.ViewHolder> extends IItem<VH>, IExpandable<VH> {

    @Override
    boolean isSelected();

    @Override
    long getIdentifier();

    @Override
    boolean isSelectable();

    @Override
    boolean isExpanded();

    int getViewType();

    @Override
    boolean isEnabled();

    View createView(Context context, ViewGroup parent);
}
