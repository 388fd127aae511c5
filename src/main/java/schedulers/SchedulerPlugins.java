/*
 * Produces schedulers, letting optional handlers replace them. initScheduler passes the Callable
 * to the init handler when one is present, or otherwise calls it directly. applySchedulerHandler
 * passes an existing scheduler through the scheduler handler, or returns it unchanged when none is
 * present. Each handler field is volatile and is read once into a local, so the null check and the
 * call see the same value. Failures come out through ExceptionHelper.wrapOrThrow.
 */
package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class SchedulerPlugins {
    private static volatile Function<Callable<Scheduler>, Scheduler> initSchedulerHandler;
    private static volatile Function<Scheduler, Scheduler> schedulerHandler;

    /**
     * A checked exception thrown by the handler is rethrown wrapped in an unchecked one, because
     * Function.apply may throw any Throwable.
     */
    static <T, R> R applyHandler(Function<T, R> handler, T v) {
        try {
            return handler.apply(v);
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
    }

    static Scheduler applyInitHandler(Function<Callable<Scheduler>, Scheduler> handler, Callable<Scheduler> callable) {
        Scheduler scheduler = applyHandler(handler, callable);
        // A handler that returns null is rejected with the same message as a Callable that returns
        // null, so both paths fail the same way.
        Objects.requireNonNull(scheduler, "Scheduler Callable returned null");
        return scheduler;
    }

    static Scheduler callScheduler(Callable<Scheduler> callable) {
        try {
            Scheduler scheduler = callable.call();
            if (scheduler != null) {
                return scheduler;
            }
            // This NullPointerException is caught by the catch below. Being a RuntimeException, it
            // passes through wrapOrThrow unchanged.
            throw new NullPointerException("Scheduler Callable returned null");
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    public static Scheduler initScheduler(Callable<Scheduler> scheduler) {
        Objects.requireNonNull(scheduler, "scheduler == null");
        Function<Callable<Scheduler>, Scheduler> f = initSchedulerHandler;
        if (f == null) {
            return callScheduler(scheduler);
        }
        return applyInitHandler(f, scheduler);
    }

    public static Scheduler applySchedulerHandler(Scheduler scheduler) {
        Objects.requireNonNull(scheduler, "scheduler == null");
        Function<Scheduler, Scheduler> f = schedulerHandler;
        if (f == null) {
            return scheduler;
        }
        return applyHandler(f, scheduler);
    }
}
