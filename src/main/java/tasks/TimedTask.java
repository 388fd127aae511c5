package tasks;

import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * A value delivered later on the main thread: of(value).delay(n, unit).then(step).subscribe(consumer)
 * runs step and then consumer with the value once the delay has passed.
 */
public final class TimedTask<T> {
    private final Single<T> single;

    private TimedTask(Single<T> single) {
        this.single = single;
    }

    public static <T> TimedTask<T> of(T value) {
        return new TimedTask<>(Single.just(value));
    }

    public TimedTask<T> delay(long time, TimeUnit unit) {
        return new TimedTask<>(single.delay(time, unit, AndroidSchedulers.mainThread()));
    }

    public TimedTask<T> then(Runnable step) {
        return new TimedTask<>(single.doOnSuccess(value -> step.run()));
    }

    public Disposable subscribe(Consumer<? super T> consumer) {
        return single.subscribe(consumer);
    }
}
