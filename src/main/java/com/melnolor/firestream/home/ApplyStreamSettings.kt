/*
 * Starts a template stream and a local stream on the activity's binder, using the view model's
 * address, key and token plus stored preferences, then sets the overlay delay URL. If there is no
 * ingestion address, it does nothing.
 */
package com.melnolor.firestream.home

import com.melnolor.firestream.FireStream
import com.melnolor.firestream.streamcore.StreamCoreUtils

internal class ApplyStreamSettings(private val activity: HomeActivity) {
	suspend operator fun invoke() {
		if (activity.homeViewModel.ingestionAddress == null) return

		activity.binder.startTemplateStream(
			activity.homeViewModel.streamToken!!,
			activity.homeViewModel.mode,
			activity.homeViewModel.ingestionAddress!!,
			activity.homeViewModel.streamKey!!,
			FireStream.prefs.getInteger("stres").get(),
			FireStream.prefs.getFloat("stbits", 3f).get())
		activity.binder.startLocal("${activity.homeViewModel.ingestionAddress}/${activity.homeViewModel.streamKey}")

		if (activity.lastStateTime == -1L && activity.overlaysEnabled) {
			activity.sendStreamDataToBinder()
		}

		// The delay preference is in seconds and defaults to 5. It is passed to the binder as
		// milliseconds in a string, so 5 becomes "5000".
		activity.binder.setDelayUrl(
			StreamCoreUtils.buildOverlayUrl(
				FireStream.prefs.getString("ActOvr", "").get(),
				activity.homeViewModel.meChannel!!.value!!.apiToken!!),
			(FireStream.prefs.getInteger("dlyOvrly", 5).get() * 1000).toString())
	}
}
