package coroutine;

import functions.CoroutineBlock;

import java.io.Serializable;

import internal.Intrinsics;

/**
 * Neutral element for contexts: plus returns the other context, minusKey returns itself, get finds
 * nothing, and fold returns the initial value.
 */
public final class EmptyContext implements CoroutineContext, Serializable {
    public static final EmptyContext INSTANCE = new EmptyContext();

    private EmptyContext() {
    }

    @Override
    public <R> R fold(R initial, CoroutineBlock<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        Intrinsics.f(operation, "operation");
        return initial;
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        Intrinsics.f(key, "key");
        return null;
    }

    public int hashCode() {
        // Only one instance exists and equals is the inherited identity check, so a constant hash
        // is consistent.
        return 0;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        Intrinsics.f(key, "key");
        return this;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        Intrinsics.f(context, "context");
        return context;
    }

    public String toString() {
        return "EmptyCoroutineContext";
    }
}
