package com.melnolor.firestream.home

import com.melnolor.firestream.FireStream
import com.melnolor.firestream.streamcore.StreamCoreUtils

internal class ApplyStreamSettings(private val activity: HomeActivity) {
	suspend operator fun invoke() {
		// startLive needs a non-null server.
		if (activity.homeViewModel.streamServer == null) return

		activity.binder.startLive(
			activity.homeViewModel.streamServer!!,
			activity.homeViewModel.streamType,
			activity.homeViewModel.streamKey,
			activity.homeViewModel.streamName,
			FireStream.services.prefs.getInteger("stres").get(),
			FireStream.services.prefs.getFloat("stbits", 3f).get())

		if (activity.lastUpdateTime == -1L && activity.shouldShowOverlays) {
			activity.refreshChatBindings()
		}

		// The delay pref is in seconds and is sent as milliseconds text, so the default 5 becomes
		// "5000". A null apiToken throws here, after startLive has already run.
		activity.binder.setDelayUrl(
			StreamCoreUtils.buildOverlayUrl(
				FireStream.services.prefs.getString("ActOvr", "").get(),
				activity.homeViewModel.meChannel!!.value!!.apiToken!!),
			(FireStream.services.prefs.getInteger("dlyOvrly", 5).get() * 1000).toString())
	}
}
