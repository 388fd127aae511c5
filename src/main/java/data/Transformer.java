package data;

import coroutine.Continuation;

import functions.CoroutineBlock;

/**
 * The block receives the current value; the result arrives through continuation2.
 */
public interface Transformer<T> {
    Object transform(CoroutineBlock<? super T, ? super Continuation<? super T>, ? extends Object> continuation, Continuation<? super T> continuation2);
}
