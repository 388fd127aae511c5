/*
 * Shows the same change_stream_title toast as ChangeTitleToastA when run in a coroutine; the two
 * classes differ only by name.
 */
package com.melnolor.firestream.home

import kotlinx.coroutines.CoroutineScope

class ChangeTitleToastB : suspend (CoroutineScope) -> Unit {
  private val activity : HomeActivity
  constructor(activity : HomeActivity) {
    this.activity = activity
  }
  override suspend fun invoke(scope : CoroutineScope) : Unit = toast.AppToaster.makeText(activity, activity.getString(com.melnolor.firestream.R.string.change_stream_title), 1, toast.AppToaster.DEFAULT_STYLE).show()
}
