package testsupport;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Crashlytics ends the process on an uncaught exception when no default handler is set. Under
 * Robolectric, Firebase Sessions' service binding has no binder and throws on a background thread,
 * so the test JVM gets a default handler that prints such exceptions instead.
 */
public class UncaughtExceptionListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Uncaught in " + thread.getName() + ": " + e);
        });
    }
}
