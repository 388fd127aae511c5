package session;

import coroutine.Continuation;

import store.Store;

import xb.KotlinUnit;

public interface SessionSource {
    Boolean isEnabled();

    Double getSamplingRate();

    Store getStore();

    Object sync(Continuation<? super KotlinUnit> continuation);

    /**
     * The default sync does nothing and returns Unit at once, so a source with nothing to refresh
     * can inherit it.
     */
    public static final class DefaultImpls {
        public static Object sync(SessionSource sessionSource, Continuation<? super KotlinUnit> continuation) {
            return KotlinUnit.INSTANCE;
        }
    }
}
