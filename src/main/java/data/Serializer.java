package data;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import coroutine.Continuation;

import xb.KotlinUnit;

public interface Serializer<T> {
    T getDefaultValue();

    /**
     * Read failures surface as PreferencesException; write failures as IOException.
     */
    Object readFrom(InputStream inputStream, Continuation<? super T> continuation) throws PreferencesException;

    Object writeTo(T t, OutputStream outputStream, Continuation<? super KotlinUnit> continuation) throws IOException;
}
