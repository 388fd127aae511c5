/*
 * Stores the toggled value in the activity's toggleStates under the ic_host drawable resource,
 * then calls saveToggleStates to persist the map.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.R

class HostToggleListener(private val activity: CompanionActivity): (Boolean) -> Unit {

    override fun invoke(_unused: Boolean) {
        setHostEnabled(_unused)
    }

    private fun setHostEnabled(b: Boolean) {
        activity.toggleStates.put(R.drawable.ic_host, b)
        activity.saveToggleStates()
    }
}
