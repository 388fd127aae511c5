/*
 * Persists the viewer-count switch: each toggle writes the new value to the "shwViCnt" boolean
 * preference.
 */
package com.melnolor.firestream.home

import com.melnolor.firestream.FireStream

internal object ViewerCountSwitchHandler : (Boolean) -> Unit {

    override fun invoke(value: Boolean) =
            setViewerCount(value)

    private fun setViewerCount(value: Boolean) {
        FireStream.prefs.getBoolean("shwViCnt").set(value)
    }

}
