/*
 * Builds the follower row of the drawer: a fixed identifier, the ic_follower icon and white text.
 * It starts checked, is not selectable and has switchEnabled false. Toggles go to
 * FollowerToggleListener, which stores them under that same icon resource.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.R
import switches.SwitchItemBuilder

class FollowerSwitchConfigurer(private val activity: CompanionActivity) : (SwitchItemBuilder) -> Unit {

    override fun invoke(i: SwitchItemBuilder) {
        configureFollowerSwitch(i)
    }

    private fun configureFollowerSwitch(i: SwitchItemBuilder) {
        i.iconRes = R.drawable.ic_follower
        i.identifier = 2131230899L
        i.checked = true
        i.textColorRes = R.color.md_white_1000
        i.selectable = false
        i.switchEnabled = false
        i.onToggled(FollowerToggleListener(activity))
    }
}
