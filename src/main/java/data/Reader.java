package data;

import coroutine.Continuation;

/**
 * Delivers the value read through the continuation.
 */
public interface Reader<T> {
    Object readFrom(PreferencesException preferencesException, Continuation<? super T> continuation);
}
