package coroutine;

/**
 * resumeWith takes the result as a plain Object. getContext gives the context the continuation
 * runs in.
 */
public interface Continuation<T> {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
