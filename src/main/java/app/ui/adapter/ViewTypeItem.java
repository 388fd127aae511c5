package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import q8.i_2;
import q8.m_2;

/**
 * A list row that reports its own view type and builds its own view.
 */
public interface ViewTypeItem<VH extends RecyclerView.ViewHolder> extends m_2<VH>, i_2<VH> {

    @Override
    boolean a();

    @Override
    long b();

    @Override
    boolean c();

    @Override
    boolean d();

    int getViewType();

    @Override
    boolean isEnabled();

    View createView(Context context, ViewGroup parent);
}
