/*
 * Prepares the activity's binder for a channel overlay in three steps: it attaches the app
 * database, logs in, and then sets the overlay URL with its delay.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.FireStream
import com.melnolor.firestream.data.model.MeChannel
import com.melnolor.firestream.streamcore.StreamCoreUtils

class SetOverlayCoroutine(
    private val activity: CompanionActivity,
    private val channel: MeChannel
) {
    fun run() {
        val prefs = FireStream.prefs
        val binder = activity.binder
        binder.setDatabase(FireStream.database)
        binder.login(activity.token.removePrefix("Bearer "), channel.id)
        // The delay is passed as a string in milliseconds, so the default of 5 becomes "5000"; the
        // channel's apiToken must not be null.
        binder.setDelayUrl(
            StreamCoreUtils.buildOverlayUrl(
                prefs.getString("ActOvr", "").get(),
                activity.companionViewModel.channel!!.value!!.apiToken!!
            ),
            // overlay delay is stored in seconds
            "${prefs.getInteger("dlyOvrly", 5).get() * 1000}"
        )
    }
}
