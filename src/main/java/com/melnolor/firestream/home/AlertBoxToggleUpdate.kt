/*
 * Suspend callback that, once run, refreshes the alert box control's label and passes the toggle
 * result on to the view model.
 */
package com.melnolor.firestream.home

import kotlinx.coroutines.CoroutineScope

class AlertBoxToggleUpdate : suspend (CoroutineScope) -> Unit {
  private val activity : HomeActivity
  private val view : android.view.View
  private val visible : Boolean
  constructor(activity : HomeActivity, view : android.view.View, visible : Boolean) {
    this.activity = activity
    this.view = view
    this.visible = visible
  }
  override suspend fun invoke(scope : CoroutineScope) : Unit = run {
    // The label follows the view's selected state read at run time, not visible, so both inputs
    // must agree for the label and view model to match.
    activity.setTextOrFallback(view, view.isSelected(), com.melnolor.firestream.R.string.alert_box_disabled,
        com.melnolor.firestream.R.string.alert_box_enabled)
    // The alert box keeps the visible value captured at construction.
    activity.homeViewModel.setAlertsSkipped(visible)
  }
}
