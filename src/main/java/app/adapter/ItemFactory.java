package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import q8.b_2;
import q8.d_2;
import q8.m_2;

/**
 * getItemClass is the key ItemFactoryRegistry stores this factory under.
 */
public interface ItemFactory<T extends d_2<? extends m_2<? extends RecyclerView.ViewHolder>>> {

    T createItem(b_2<? extends m_2<? extends RecyclerView.ViewHolder>> fastAdapter);

    Class<T> getItemClass();

}
