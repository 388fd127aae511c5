/*
 * Factory that builds an adapter extension T for a FastAdapter and names T's class, the key
 * ItemFactoryRegistry files it under.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapterExtension;
import com.mikepenz.fastadapter.IItem;

public interface ItemFactory<T extends IAdapterExtension<? extends IItem<? extends RecyclerView.ViewHolder>>> {

    T createItem(FastAdapter<? extends IItem<? extends RecyclerView.ViewHolder>> fastAdapter);

    Class<T> getItemClass();

}
