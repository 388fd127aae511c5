/*
 * Stores the toggled value in the activity's toggleStates under the ic_redeem drawable resource,
 * then calls saveToggleStates to persist the map.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.R

class RedeemToggleListener(private val activity: CompanionActivity): (Boolean) -> Unit {

    override fun invoke(_unused: Boolean) {
        setRedeemEnabled(_unused)
    }

    private fun setRedeemEnabled(b: Boolean) {
        activity.toggleStates.put(R.drawable.ic_redeem, b)
        activity.saveToggleStates()
    }
}
