package data;

import coroutine.Continuation;

import functions.CoroutineBlock;

import kotlinx.coroutines.flow.b_2;

/**
 * updateData's block gets the current value and yields the replacement.
 */
public interface DataStore<T> {
    b_2<T> getData();

    Object updateData(CoroutineBlock<? super T, ? super Continuation<? super T>, ? extends Object> continuation, Continuation<? super T> continuation2);
}
