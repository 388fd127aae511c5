/*
 * Suspending migration hooks: shouldMigrate tests a value, migrate transforms it and cleanUp
 * releases resources.
 */
package data;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface Migration<T> {
    Object cleanUp(Continuation<? super Unit> continuation);

    Object migrate(T t, Continuation<? super T> continuation);

    Object shouldMigrate(T t, Continuation<? super Boolean> continuation);
}
