/*
 * A source of session settings: a nullable enabled flag, a nullable sampling rate, a Duration, and
 * a suspending sync. The default sync does nothing and returns Unit at once.
 */
package session;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.time.Duration;

public interface SessionSource {
    Boolean isEnabled();

    Double getSamplingRate();

    Duration getStore();

    Object sync(Continuation<? super Unit> continuation);

    public static final class DefaultImpls {
        public static Object sync(SessionSource sessionSource, Continuation<? super Unit> continuation) {
            return Unit.INSTANCE;
        }
    }
}
