/*
 * Extension helpers for FastAdapter items that act only when an item implements IExpandable. They
 * cast the item and then run a caller block or read its expanded flag. For any other item they
 * return null or false.
 */
package fastadapter;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.IExpandable;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.IParentItem;
import com.mikepenz.fastadapter.ISubItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class FastAdapterUtilsKt {
  public static final <R> R withAdapter(
      IItem<? extends RecyclerView.ViewHolder> $this$withAdapter,
      Function1<? super IExpandable<?>, ? extends R> block) {
    Intrinsics.checkParameterIsNotNull(block, "block");
    IExpandable<?> iAdapter = ($this$withAdapter instanceof IExpandable) ? (IExpandable<?>) $this$withAdapter : null;
    // The block is not called for a non-expandable item. Null is returned instead, and callers
    // cannot tell that apart from a block that returns null.
    return iAdapter != null ? block.invoke(iAdapter) : null;
  }

  public static final <R> R withParent(
      IItem<? extends RecyclerView.ViewHolder> $this$withParent,
      Function2<? super IExpandable<?>, ? super IParentItem<?>, ? extends R> block) {
    Intrinsics.checkParameterIsNotNull(block, "block");
    ISubItem expandable = ($this$withParent instanceof IExpandable) ? (IExpandable<?>) $this$withParent : null;
    if (expandable != null) {
      IParentItem<?> parent = expandable.getParent();
      // Needs both an expandable item and a non-null parent. If either is missing, null is
      // returned without calling the block.
      if (parent != null) {
        return block.invoke((IExpandable<?>) $this$withParent, parent);
      }
    }

    return null;
  }

  public static final boolean isExpanded(IItem<? extends RecyclerView.ViewHolder> $this$isExpanded) {
    IExpandable<?> expandable = ($this$isExpanded instanceof IExpandable) ? (IExpandable<?>) $this$isExpanded : null;
    return expandable != null && expandable.isExpanded();
  }
}
