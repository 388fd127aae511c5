/*
 * Maps extension classes to the factories that build them, in one static map shared by the single
 * INSTANCE. register files a factory under the class it reports. resolve looks up a class and has
 * its factory build a new extension for the given FastAdapter, or returns null when no factory is
 * registered for it.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapterExtension;
import com.mikepenz.fastadapter.IItem;

public final class ItemFactoryRegistry {

    private static final LinkedHashMap<Class<? extends IAdapterExtension<? extends IItem<? extends RecyclerView.ViewHolder>>>, ItemFactory<?>> factories = new LinkedHashMap<>();
    public static final ItemFactoryRegistry INSTANCE = new ItemFactoryRegistry();

    private ItemFactoryRegistry() {
    }

    public final IAdapterExtension<? extends IItem<? extends RecyclerView.ViewHolder>> resolve(FastAdapter<? extends IItem<? extends RecyclerView.ViewHolder>> fastAdapter, Class<? extends IAdapterExtension<? extends IItem<? extends RecyclerView.ViewHolder>>> clazz) {
        ItemFactory factory = factories.get(clazz);
        if (factory != null) {
            return factory.createItem(fastAdapter);
        }
        return null;
    }

    public final void register(ItemFactory<?> factory) {
        // A second factory for the same class replaces the first and keeps the first's place in
        // the map order.
        factories.put(factory.getItemClass(), factory);
    }
}
