package fastadapter;

import adapteritems.ExpandableItem;
import adapteritems.Item;
import adapteritems.ParentItem;
import adapteritems.SubItem;

import androidx.recyclerview.widget.RecyclerView;

import functions.Function1;
import functions.Function2;

import kotlinrt.Intrinsics;

public final class FastAdapterUtilsKt {
  /**
   * Runs block only for expandable items; any other item, or a null receiver, returns null without
   * calling it.
   */
  public static final <R> R withAdapter(
      Item<? extends RecyclerView.ViewHolder> $this$withAdapter,
      Function1<? super ExpandableItem<?>, ? extends R> block) {
    Intrinsics.checkParameterIsNotNull(block, "block");
    ExpandableItem<?> iAdapter = ($this$withAdapter instanceof ExpandableItem) ? (ExpandableItem<?>) $this$withAdapter : null;
    return iAdapter != null ? block.invoke(iAdapter) : null;
  }

  /**
   * Runs block only when the item is expandable and has a parent; otherwise returns null.
   */
  public static final <R> R withParent(
      Item<? extends RecyclerView.ViewHolder> $this$withParent,
      Function2<? super ExpandableItem<?>, ? super ParentItem<?>, ? extends R> block) {
    Intrinsics.checkParameterIsNotNull(block, "block");
    SubItem expandable = ($this$withParent instanceof ExpandableItem) ? (ExpandableItem<?>) $this$withParent : null;
    if (expandable != null) {
      ParentItem<?> parent = expandable.getParent();
      if (parent != null) {
        return block.invoke((ExpandableItem<?>) $this$withParent, parent);
      }
    }

    return null;
  }

  /**
   * False for items that aren't expandable.
   */
  public static final boolean isExpanded(Item<? extends RecyclerView.ViewHolder> $this$isExpanded) {
    ExpandableItem<?> expandable = ($this$isExpanded instanceof ExpandableItem) ? (ExpandableItem<?>) $this$isExpanded : null;
    return expandable != null && expandable.isExpanded();
  }
}
