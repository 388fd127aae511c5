/*
 * Saves the viewer-count switch state.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.FireStream

class ViewersCountToggleListener(private val activity: CompanionActivity) {
    fun onViewersCountToggled(flag: Boolean) {
        FireStream.prefs.getBoolean("shwViCnt").set(flag)
        // Reads the flag back and, when it is on, sets the visible count to "0".
        if (FireStream.prefs.getBoolean("shwViCnt").get()) {
            activity.viewersCount.text = "0"
        }
    }
}
