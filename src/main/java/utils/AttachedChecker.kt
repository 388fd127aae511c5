package utils

import android.app.Activity

/** Runs UI work only while its activity is still alive. */
object AttachedChecker {
    @JvmStatic
    fun runIfAttached(activity: Activity?, block: () -> Unit) {
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) block()
    }
}
