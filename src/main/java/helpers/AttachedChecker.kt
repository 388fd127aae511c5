package helpers

import android.view.View

/**
 * Runs a block only while its target is still there: a View must be attached to a window, any
 * other target must not be null.
 */
object AttachedChecker {
    @JvmStatic
    fun runWhenAttached(target: Any?, block: () -> Unit) {
        if (target != null && (target !is View || target.isAttachedToWindow)) {
            block()
        }
    }
}
