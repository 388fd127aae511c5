/*
 * Converts values of type T to and from byte streams through suspending reads and writes. It also
 * supplies the default value used as T's fallback.
 */
package data;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import androidx.datastore.core.CorruptionException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface Serializer<T> {
    T getDefaultValue();

    /**
     * Read failures surface as CorruptionException; write failures as IOException.
     */
    Object readFrom(InputStream inputStream, Continuation<? super T> continuation) throws CorruptionException;

    Object writeTo(T t, OutputStream outputStream, Continuation<? super Unit> continuation) throws IOException;
}
