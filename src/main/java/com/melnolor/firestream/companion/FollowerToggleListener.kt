/*
 * Stores the toggled value in the activity's toggleStates under the ic_follower drawable resource,
 * then calls saveToggleStates to persist the map.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.R

class FollowerToggleListener(private val activity: CompanionActivity): (Boolean) -> Unit {

    override fun invoke(_unused: Boolean) {
        setFollowerEnabled(_unused)
    }

    private fun setFollowerEnabled(b: Boolean) {
        activity.toggleStates.put(R.drawable.ic_follower, b)
        activity.saveToggleStates()
    }
}
