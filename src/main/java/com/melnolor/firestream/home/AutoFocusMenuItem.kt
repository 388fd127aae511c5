package com.melnolor.firestream.home

internal class AutoFocusMenuItem : Function1<menu.Menu.Item, Unit> {
  private val activity : HomeActivity
  constructor(activity : HomeActivity) {
    this.activity = activity
  }
  override fun invoke(p1 : menu.Menu.Item) {
    configureAutoFocusItem(p1)
  }

  fun configureAutoFocusItem(b : menu.Menu.Item) {
    b.setTitle(activity.getString(com.melnolor.firestream.R.string.auto_focus))
    b.setIcon(com.melnolor.firestream.R.drawable.ic_more_features)
    // Selecting this item runs AutoFocusActionA, which returns the task to auto focus if there is one.
    b.setAction(AutoFocusActionA(activity))
  }
}
