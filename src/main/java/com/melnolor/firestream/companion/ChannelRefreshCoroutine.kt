/*
 * Asks the activity to refresh one channel.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.data.model.MeChannel

class ChannelRefreshCoroutine(
    private val activity: CompanionActivity,
    private val channel: MeChannel
) {
    fun run() {
        // Any Throwable from the refresh is swallowed, so a failure never reaches the caller.
        try {
            activity.refreshChannel(channel)
        } catch (ignored: Throwable) { }
    }
}
