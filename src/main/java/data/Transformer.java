/*
 * Applies a suspending function from T to T and returns the result through the continuation.
 */
package data;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface Transformer<T> {
    Object transform(Function2<? super T, ? super Continuation<? super T>, ? extends Object> continuation, Continuation<? super T> continuation2);
}
