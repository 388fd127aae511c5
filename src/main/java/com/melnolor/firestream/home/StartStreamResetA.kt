/*
 * Suspend callback that, when run in a coroutine, switches the activity's binder out of streaming
 * by calling setStreaming(false).
 */
package com.melnolor.firestream.home

import kotlinx.coroutines.CoroutineScope

class StartStreamResetA : suspend (CoroutineScope) -> Unit {
  private val activity : HomeActivity
  constructor(activity : HomeActivity) {
    this.activity = activity
  }
  override suspend fun invoke(scope : CoroutineScope) : Unit = activity.binder.setStreaming(false)
}
