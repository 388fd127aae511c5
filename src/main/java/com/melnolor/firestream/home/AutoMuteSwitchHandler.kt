/*
 * Persists the auto-mute switch: each toggle writes the new value to the "amute" boolean
 * preference.
 */
package com.melnolor.firestream.home

import com.melnolor.firestream.FireStream

internal object AutoMuteSwitchHandler : (Boolean) -> Unit {

    override fun invoke(value: Boolean) =
            setAutoMute(value)

    private fun setAutoMute(value: Boolean) {
        FireStream.prefs.getBoolean("amute").set(value)
    }

}
