package helpers

import android.app.Activity
import android.view.View
import overlay.BaseOverlay

/**
 * Runs a block only while its target is still there: a View must be attached to a window, an
 * activity alive, any other target must not be null.
 */
object AttachedChecker {
    @JvmStatic
    fun runWhenAttached(target: Any?, block: () -> Unit) {
        if (target != null && (target !is View || target.isAttachedToWindow)) {
            block()
        }
    }

    /** A View is attached to a window, an overlay is in one; any other target is there unless null. */
    @JvmStatic
    fun isAttached(target: Any?): Boolean = when (target) {
        null -> false
        is View -> target.isAttachedToWindow
        is BaseOverlay -> target.visible
        else -> true
    }

    /** Runs UI work only while its activity is still alive. */
    @JvmStatic
    fun runIfAttached(activity: Activity?, block: () -> Unit) {
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) block()
    }
}
