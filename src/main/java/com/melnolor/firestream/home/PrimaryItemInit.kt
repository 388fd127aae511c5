package com.melnolor.firestream.home

/**
 * Fills a j1.b_2 builder and keeps the activity so the logout click handler can reach it.
 */
class PrimaryItemInit : Function1<j1.b_2, Unit> {
  private val activity : HomeActivity
  constructor(activity : HomeActivity) {
    this.activity = activity
  }
  override operator fun invoke(defParamBuilder : j1.b_2) {
    configurePrimaryItem(defParamBuilder)
  }

  private fun configurePrimaryItem(d : j1.b_2) {
    d.f(2132017596L)
    d.g(false)
    d.j(com.melnolor.firestream.R.drawable.ic_empty_vd)
    d.i(com.melnolor.firestream.R.color.md_white_1000)
    // Clicking this item runs LogoutClickHandler with the activity captured at construction.
    d.e(LogoutClickHandler(activity))
  }
}
