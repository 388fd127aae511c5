/*
 * Stores the toggled value in the activity's toggleStates under the ic_raid drawable resource,
 * then calls saveToggleStates to persist the map.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.R

class RaidToggleListener(private val activity: CompanionActivity): (Boolean) -> Unit {

    override fun invoke(_unused: Boolean) {
        setRaidEnabled(_unused)
    }

    private fun setRaidEnabled(b: Boolean) {
        activity.toggleStates.put(R.drawable.ic_raid, b)
        activity.saveToggleStates()
    }
}
