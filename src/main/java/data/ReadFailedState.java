/*
 * A State that carries the exception from a failed read; constructing one with a null exception
 * fails the check.
 */
package data;

import kotlin.jvm.internal.Intrinsics;

final class ReadFailedState<T> extends State<T> {
    private final Throwable readException;

    public ReadFailedState(Throwable readException) {
        super(null);
        Intrinsics.checkNotNullParameter(readException, "readException");
        this.readException = readException;
    }

    public final Throwable getReadException() {
        return this.readException;
    }
}
