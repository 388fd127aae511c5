package android.scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import schedulers.SchedulerPlugins;

public final class AndroidSchedulers {
  /**
   * The Callable defers loading MainThreadHolder, so no Handler is built until the scheduler is
   * first needed.
   */
  private static final Scheduler mainScheduler =
      SchedulerPlugins.initScheduler(new Callable<Scheduler>() {
        @Override public Scheduler call() {
          return MainThreadHolder.scheduler;
        }
      });

  /**
   * A {@link Scheduler} which executes actions on the Android main thread.
   *
   * <p>The returned scheduler is a singleton instance and can be called safely from any thread.
   */
  public static Scheduler mainThread() {
    // Runs through the plugin hook on every call so an installed override takes effect.
    return SchedulerPlugins.applySchedulerHandler(mainScheduler);
  }

  private static final class MainThreadHolder {
    /**
     * async is false, so messages stay synchronous and respect the looper's sync barriers.
     */
    static final Scheduler scheduler =
        new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
  }
}
