package com.melnolor.firestream.home

/**
 * Fills a primary item builder and keeps the activity so the logout click handler can reach it.
 */
class PrimaryItemInit : Function1<builders.PrimaryItemBuilder, Unit> {
  private val activity : HomeActivity
  constructor(activity : HomeActivity) {
    this.activity = activity
  }
  override operator fun invoke(defParamBuilder : builders.PrimaryItemBuilder) {
    configurePrimaryItem(defParamBuilder)
  }

  private fun configurePrimaryItem(d : builders.PrimaryItemBuilder) {
    d.identifier = 2132017596L
    d.selectable = false
    d.iconRes = com.melnolor.firestream.R.drawable.ic_empty_vd
    d.textColorRes = com.melnolor.firestream.R.color.md_white_1000
    // Clicking this item runs LogoutClickHandler with the activity captured at construction.
    d.onClick(LogoutClickHandler(activity))
  }
}
