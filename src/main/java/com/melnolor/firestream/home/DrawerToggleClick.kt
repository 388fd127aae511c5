package com.melnolor.firestream.home

internal class DrawerToggleClick : Function1<android.view.View, Boolean> {
  private val activity : HomeActivity
  constructor(activity : HomeActivity) {
    this.activity = activity
  }
  override operator fun invoke(v : android.view.View) : Boolean {
    // Refresh, disconnect and j() run only while i() reports false.
    if (!HomeActivity.getHeaderBinder(activity).i()) {
      HomeActivity.triggerLayoutRefresh(activity)
      HomeActivity.getBinder(activity).disconnect()
      HomeActivity.getHeaderBinder(activity).j()
    }

    // The click counts as handled even when nothing ran.
    return true
  }
}
