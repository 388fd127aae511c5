package xb;

import ic.Function0;

import jc.Intrinsics;

class LazyKt {
    /**
     * initializer must be non-null and is handed to SynchronizedLazyImpl, with null passed for the
     * rest.
     */
    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        Intrinsics.f(initializer, "initializer");
        return new SynchronizedLazyImpl<>(initializer, null, 2, null);
    }
}
