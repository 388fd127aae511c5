/*
 * A context key for a subtype element linked to a base key. matches accepts either this key itself
 * or the root base key. tryCast hands an element to the supplied function and returns whatever
 * that function produces.
 */
package coroutine;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class CoroutineKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {
    private final Function1<CoroutineContext.Element, E> safeCast;
    private final CoroutineContext.Key<?> topKey;

    public CoroutineKey(CoroutineContext.Key<B> baseKey, Function1<? super CoroutineContext.Element, ? extends E> safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");
        this.safeCast = (Function1<CoroutineContext.Element, E>) ((Function1) safeCast);
        // Chained keys share one root. If C is built on B, and B is a CoroutineKey built on A,
        // then C's topKey is A. C.matches(A) is true and C.matches(B) is false.
        this.topKey = baseKey instanceof CoroutineKey ? ((CoroutineKey) baseKey).topKey : baseKey;
    }

    public final boolean matches(CoroutineContext.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return key == this || this.topKey == key;
    }

    public final E tryCast(CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return this.safeCast.invoke(element);
    }
}
