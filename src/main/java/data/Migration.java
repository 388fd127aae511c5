package data;

import coroutine.Continuation;

import xb.KotlinUnit;

/**
 * Each step reports through its continuation; cleanUp carries no data.
 */
public interface Migration<T> {
    Object cleanUp(Continuation<? super KotlinUnit> continuation);

    Object migrate(T t, Continuation<? super T> continuation);

    Object shouldMigrate(T t, Continuation<? super Boolean> continuation);
}
