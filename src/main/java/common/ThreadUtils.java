package common;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    /**
     * Runs task on handler's thread: at once when already there, else posted, waiting on handler's
     * monitor until it has run. Another thread's notifyAll on handler, or a second, lets the caller
     * go sooner, so a handler thread that is itself joining the caller's thread does not hang.
     */
    public static void runOn(Handler handler, Runnable task) {
        if (handler.getLooper() == Looper.myLooper()) {
            task.run();
            return;
        }
        synchronized (handler) {
            boolean posted = handler.post(() -> {
                try {
                    task.run();
                } finally {
                    synchronized (handler) {
                        handler.notifyAll();
                    }
                }
            });
            if (!posted) return;
            try {
                handler.wait(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
