package com.melnolor.firestream.home

internal class AutoFocusMenuItem : Function1<menu.OptionsMenu.Item, Unit> {
  private val activity : HomeActivity
  constructor(activity : HomeActivity) {
    this.activity = activity
  }
  override fun invoke(p1 : menu.OptionsMenu.Item) {
    configureAutoFocusItem(p1)
  }

  fun configureAutoFocusItem(b : menu.OptionsMenu.Item) {
    b.f(activity.getString(com.melnolor.firestream.R.string.auto_focus))
    b.e(com.melnolor.firestream.R.drawable.ic_more_features)
    // Selecting this item runs AutoFocusActionA, which calls f() on the task if there is one.
    b.c(AutoFocusActionA(activity))
  }
}
