/*
 * Asks for a "complete" transition of the channel's broadcast, sending a bearer token, and retries
 * at once on any exception for up to 10 attempts. Success clears the broadcast id. If every
 * attempt fails, a stop-failed toast is shown under the UI and job contexts.
 */
package com.melnolor.firestream.home

import com.melnolor.firestream.FireStream
import kotlinx.coroutines.withContext

internal class EndBroadcastWithRetry(private val activity: HomeActivity) {
	suspend operator fun invoke() {
		var i = 0
		while (true) {
			try {
				FireStream.youtubeApiService.transitionBroadcast(
					"Bearer ${activity.homeViewModel.meChannel!!.value!!.accessToken}",
					"complete",
					activity.homeViewModel.meChannel!!.value!!.broadcastId!!)
				activity.homeViewModel.meChannel!!.value!!.broadcastId = null
				break
			} catch (exp: Exception) {
				// Retry, giving up after 10 attempts
				i++
				if (i >= 10) {
					break
				}
			}
		}
		// i reaches 10 only when every attempt threw, because a success breaks out with i below
		// 10.
		if (i >= 10) {
			try {
				withContext(activity.uiContext() + activity.jobContext()) {
					showStopFailedToast(activity)
				}
			} catch (exp: Throwable) {
			}
		}
	}
}
