/*
 * Click handler that shows the audience overlay or refreshes the binder, depending on the pager's
 * current page and the activity's window focus.
 */
package com.melnolor.firestream.home

import androidx.viewpager.widget.ViewPager

class PagerClickHandler : Function1<android.view.View, Unit> {
  private val activity : HomeActivity
  constructor(activity : HomeActivity) {
    this.activity = activity
  }
  override operator fun invoke(v : android.view.View) {
    onPagerClick(v)
  }

  private fun onPagerClick(v : android.view.View) {
    // The !! makes a missing pager throw at once instead of being skipped.
    val pager = activity.findViewById<ViewPager>(ui.CustomRtmpDialogIds.pagerId)!!
    // non-short-circuit: window focus is always queried
    if ((pager.getCurrentItem() == activity.homeViewModel.currentTab()) and activity.hasWindowFocus()) {
      // Reached only when both hold, e.g. pager item 2, currentTab 2 and focus; item 1 or no focus
      // refreshes instead.
      activity.showAudienceOverlay()
    } else {
      activity.binder.refresh()
    }
  }
}
