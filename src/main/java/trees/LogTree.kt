package trees

import android.util.Log
import logging.Logger

/** Writes the app's log messages to Logcat, under the app's tag when the message has none. */
class LogTree : Logger.Tree() {
    override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {
        Log.println(priority, tag ?: "FireStream", message)
        if (throwable != null) Log.println(priority, tag ?: "FireStream", Log.getStackTraceString(throwable))
    }
}
