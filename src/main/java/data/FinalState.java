/*
 * A State that carries the throwable which ended it; constructing one with a null exception fails
 * the check.
 */
package data;

import kotlin.jvm.internal.Intrinsics;

final class FinalState<T> extends State<T> {
    private final Throwable finalException;

    public FinalState(Throwable finalException) {
        super(null);
        Intrinsics.checkNotNullParameter(finalException, "finalException");
        this.finalException = finalException;
    }

    public final Throwable getFinalException() {
        return this.finalException;
    }
}
