package fastadapter;

import adapteritems.FastAdapter;
import adapteritems.Item;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemFactory;

import kotlinrt.Intrinsics;

public final class ItemAdapterFactory implements ItemFactory<AdapterExtension<?>> {
  /**
   * Cast through Class<?> because the class literal's raw type can't be assigned to the generic
   * Class directly.
   */
  private final Class<AdapterExtension<?>> itemClass =
      (Class<AdapterExtension<?>>) ((Class<?>) AdapterExtension.class);
  @Override
  public Class<AdapterExtension<?>> getItemClass() {
    return itemClass;
  }

  @Override
  public AdapterExtension<?> createItem(FastAdapter<? extends Item<? extends RecyclerView.ViewHolder>> fastAdapter) {
    // A null adapter throws before any extension is built.
    Intrinsics.checkParameterIsNotNull(fastAdapter, "fastAdapter");
    return new AdapterExtension<>(fastAdapter);
  }
}
