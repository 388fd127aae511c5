/*
 * Re-declares the standard continuation, with resumeWith taking its outcome as a plain Object.
 */
package coroutine;

import kotlin.coroutines.CoroutineContext;

public interface Continuation<T> extends kotlin.coroutines.Continuation<T> {
    @Override
    CoroutineContext getContext();

    @Override
    void resumeWith(Object result);
}
