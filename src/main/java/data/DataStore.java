/*
 * Stored data is read as a Flow and changed by a suspending function applied to the current value.
 */
package data;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

public interface DataStore<T> {
    Flow<T> getData();

    Object updateData(Function2<? super T, ? super Continuation<? super T>, ? extends Object> continuation, Continuation<? super T> continuation2);
}
