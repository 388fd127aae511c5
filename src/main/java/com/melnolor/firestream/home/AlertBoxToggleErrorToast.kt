/*
 * Suspend callback that, when run in a coroutine, shows a fixed error toast about toggling the
 * alert box on the held activity.
 */
package com.melnolor.firestream.home

import kotlinx.coroutines.CoroutineScope

class AlertBoxToggleErrorToast : suspend (CoroutineScope) -> Unit {
  private val activity : HomeActivity
  constructor(activity : HomeActivity) {
    this.activity = activity
  }
  override suspend fun invoke(scope : CoroutineScope) : Unit = toast.AppToaster.makeText(activity, "Error Toggling Alert box", 1, toast.AppToaster.DEFAULT_STYLE).show()
}
