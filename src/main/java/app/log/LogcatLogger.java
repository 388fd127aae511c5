/*
 * Writes a message to Android logcat at the given priority and tag. When a throwable is supplied,
 * its stack trace follows as a second entry with the same priority and tag.
 */
package app.log;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class LogcatLogger implements Logger {
    LogcatLogger() {
    }

    @Override
    public void log(int i, String tag, String msg, Throwable throwable) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Log.println(i, tag, msg);
        if (throwable != null) {
            Log.println(i, tag, Log.getStackTraceString(throwable));
        }
    }
}
