package com.melnolor.firestream.home

internal class DrawerToggleClick : Function1<android.view.View, Boolean> {
  private val activity : HomeActivity
  constructor(activity : HomeActivity) {
    this.activity = activity
  }
  override operator fun invoke(v : android.view.View) : Boolean {
    // Refresh, disconnect and opening run only while the drawer is closed.
    if (!activity.mDrawer.isDrawerOpen) {
      activity.binder.refresh()
      activity.binder.disconnect()
      activity.mDrawer.openDrawer()
    }

    // The click counts as handled even when nothing ran.
    return true
  }
}
