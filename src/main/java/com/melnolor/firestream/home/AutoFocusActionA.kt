package com.melnolor.firestream.home

internal class AutoFocusActionA : Function0<Unit> {
  private val activity : HomeActivity
  constructor(activity : HomeActivity) {
    this.activity = activity
  }
  override fun invoke() {
    // Does nothing when there is no task.
    activity.task?.autoFocus()
  }
}
