package utils

import android.view.View
import android.view.animation.AnimationUtils

object LayoutHelper {
    /** Plays the platform fade-out on the view; the caller hides it. */
    @JvmStatic
    fun fadeOut(view: View) {
        view.startAnimation(AnimationUtils.loadAnimation(view.context, android.R.anim.fade_out))
    }
}
