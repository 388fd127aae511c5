/*
 * Supplies an ExpandableExtension for a given FastAdapter through the ItemFactory interface. It
 * reports ExpandableExtension as its class and builds a new instance on every createItem call.
 */
package fastadapter;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemFactory;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.expandable.ExpandableExtension;

import kotlin.jvm.internal.Intrinsics;

public final class ItemAdapterFactory implements ItemFactory<ExpandableExtension<?>> {
  /**
   * Cast through Class<?> because a class literal cannot carry the generic wildcard the interface
   * requires.
   */
  private final Class<ExpandableExtension<?>> itemClass =
      (Class<ExpandableExtension<?>>) ((Class<?>) ExpandableExtension.class);
  @Override
  public Class<ExpandableExtension<?>> getItemClass() {
    return itemClass;
  }

  @Override
  public ExpandableExtension<?> createItem(FastAdapter<? extends IItem<? extends RecyclerView.ViewHolder>> fastAdapter) {
    Intrinsics.checkParameterIsNotNull(fastAdapter, "fastAdapter");
    return new ExpandableExtension<>(fastAdapter);
  }
}
