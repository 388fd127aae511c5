/*
 * createFailure wraps a throwable in Result.Failure. throwOnFailure rethrows the stored exception
 * and does nothing for any other value.
 */
package xb;

import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;

public final class ResultKt {
    public static final Object createFailure(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "exception");
        return new Result.Failure(th);
    }

    public static final void throwOnFailure(Object obj) {
        try {
            if ((obj instanceof Result.Failure)) {
                throw ((Result.Failure) obj).exception;
            }
        } catch (Throwable th) {
            // sneakyThrow lets a checked exception leave a method that declares none; the catch
            // only ever sees the exception thrown just above.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without having to declare it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so nothing is checked at run time.
        throw (T) thrown;
    }
}
