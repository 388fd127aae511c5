/*
 * Caches the result of a one-argument function with double-checked locking on a volatile field, so
 * the function runs at most once and the arguments of later callers are ignored.
 */
package analytics;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Creates its value once, on first access, from the argument passed at that time.
 */
public class LazyValue<T, A> {
  private Function1<? super A, ? extends T> initializer;
  private volatile T value;

  public LazyValue(Function1<? super A, ? extends T> creator) {
    Intrinsics.checkNotNullParameter(creator, "creator");
    this.initializer = creator;
  }

  public final T getValue(A args) {
    T result = value;
    if (result != null) {
      return result;
    }

    synchronized (this) {
      // The field is read again under the lock because another thread may have stored a value
      // after the unlocked check.
      T i = value;
      if (i == null) {
        Function1<? super A, ? extends T> creator = this.initializer;

        Intrinsics.checkNotNull(creator);
        i = creator.invoke(args);
        value = i;
        this.initializer = null;
      }
      return i;
    }
  }
}
