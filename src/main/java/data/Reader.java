/*
 * A suspending read that produces a T from a given CorruptionException.
 */
package data;

import androidx.datastore.core.CorruptionException;

import kotlin.coroutines.Continuation;

public interface Reader<T> {
    Object readFrom(CorruptionException preferencesException, Continuation<? super T> continuation);
}
