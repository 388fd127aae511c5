package com.melnolor.firestream.home

internal class AutoFocusActionB : Function0<Unit> {
  private val activity : HomeActivity
  constructor(activity : HomeActivity) {
    this.activity = activity
  }
  override fun invoke() {
    // Does nothing when getTask returns null.
    HomeActivity.getTask(activity)?.b()
  }
}
