/*
 * Stores the toggled value in the activity's toggleStates under the ic_bits drawable resource,
 * then calls saveToggleStates to persist the map.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.R

class BitsToggleListener(private val activity: CompanionActivity): (Boolean) -> Unit {

    override fun invoke(_unused: Boolean) {
        setBitsEnabled(_unused)
    }

    private fun setBitsEnabled(b: Boolean) {
        activity.toggleStates.put(R.drawable.ic_bits, b)
        activity.saveToggleStates()
    }
}
