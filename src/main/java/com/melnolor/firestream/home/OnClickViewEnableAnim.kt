/*
 * Suspend callback that restores a view once work finishes: the passed view is enabled again and
 * the Lottie animation is reset.
 */
package com.melnolor.firestream.home

import kotlinx.coroutines.CoroutineScope

class OnClickViewEnableAnim : suspend (CoroutineScope) -> Unit {
  private val view : android.view.View
  private val activity : HomeActivity
  constructor(view : android.view.View, activity : HomeActivity) {
    this.view = view
    this.activity = activity
  }
  override suspend fun invoke(scope : CoroutineScope) : Unit = run {
    // Re-enables the view first, then stops the Lottie animation and rewinds it.
    view.setEnabled(true)
    // The animation view is found through the activity by id, not inside view, so it must be in
    // the activity's layout when this runs.
    activity.findViewById<com.airbnb.lottie.LottieAnimationView>(ui.CustomRtmpDialogIds.lottieId).cancelAnimation()
    activity.findViewById<com.airbnb.lottie.LottieAnimationView>(ui.CustomRtmpDialogIds.lottieId).setFrame(0)
  }
}
