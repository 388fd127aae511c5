package xb;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

class LazyKt {
    /**
     * initializer must be non-null and is handed to SynchronizedLazyImpl, with null passed for the
     * rest.
     */
    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        // kotlin.SynchronizedLazyImpl is package-private: kotlin.LazyKt.lazy builds it with a null lock.
        return kotlin.LazyKt.lazy(initializer);
    }
}
