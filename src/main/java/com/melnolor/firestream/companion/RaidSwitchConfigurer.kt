/*
 * Builds the raid row of the drawer: a fixed identifier, the ic_raid icon and white text. It
 * starts checked, is not selectable and has switchEnabled false. Toggles go to RaidToggleListener,
 * which stores them under that same icon resource.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.R
import switches.SwitchItemBuilder

class RaidSwitchConfigurer(private val activity: CompanionActivity) : (SwitchItemBuilder) -> Unit {

    override fun invoke(i: SwitchItemBuilder) {
        configureRaidSwitch(i)
    }

    private fun configureRaidSwitch(i: SwitchItemBuilder) {
        i.iconRes = R.drawable.ic_raid
        i.identifier = 2131230923L
        i.checked = true
        i.selectable = false
        i.textColorRes = R.color.md_white_1000
        i.switchEnabled = false
        i.onToggled(RaidToggleListener(activity))
    }


}
