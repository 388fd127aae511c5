/*
 * Persists the keep-screen-on switch: each toggle writes the new value to the "kso" boolean
 * preference.
 */
package com.melnolor.firestream.home

import com.melnolor.firestream.FireStream

internal object KeepScreenOnSwitchHandler : (Boolean) -> Unit {

    override fun invoke(value: Boolean) =
            setKeepScreenOn(value)

    private fun setKeepScreenOn(value: Boolean) {
        FireStream.prefs.getBoolean("kso").set(value)
    }

}
