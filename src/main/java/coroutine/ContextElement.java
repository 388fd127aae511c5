package coroutine;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Base for a coroutine context element that identifies itself by the key passed to the
 * constructor. fold, get, minusKey and plus delegate to the standard library's default Element
 * behaviour, so a subclass only has to supply the key. Under those defaults, get returns this
 * element only for its own key, and minusKey with that key yields an empty context.
 */
public abstract class ContextElement implements CoroutineContext.Element {
    private final CoroutineContext.Key<?> key;

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> coroutineBlock) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, coroutineBlock);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return CoroutineContext.Element.DefaultImpls.plus(this, coroutineContext);
    }

    public ContextElement(CoroutineContext.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }
}
