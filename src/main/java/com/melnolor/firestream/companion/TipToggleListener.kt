/*
 * Stores the toggled value in the activity's toggleStates under the ic_tip drawable resource, then
 * calls saveToggleStates to persist the map.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.R

class TipToggleListener(private val activity: CompanionActivity): (Boolean) -> Unit {

    override fun invoke(_unused: Boolean) {
        setTipEnabled(_unused)
    }

    private fun setTipEnabled(b: Boolean) {
        activity.toggleStates.put(R.drawable.ic_tip, b)
        activity.saveToggleStates()
    }
}
