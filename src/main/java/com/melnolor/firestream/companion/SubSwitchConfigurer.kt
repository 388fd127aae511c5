/*
 * Builds the sub row like the other event switches: a fixed identifier, the ic_sub icon, white
 * text, checked, not selectable and switchEnabled false. Unlike them, it registers its listener
 * through onSwitchChanged.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.R
import switches.SwitchItemBuilder

class SubSwitchConfigurer(private val activity: CompanionActivity) : (SwitchItemBuilder) -> Unit {

    override fun invoke(i: SwitchItemBuilder) {
        configureSubSwitch(i)
    }

    private fun configureSubSwitch(i: SwitchItemBuilder) {
        i.iconRes = R.drawable.ic_sub
        i.identifier = 2131230930L
        i.textColorRes = R.color.md_white_1000
        i.checked = true
        i.selectable = false
        i.switchEnabled = false
        i.onSwitchChanged(SubToggleListener(activity))
    }
}
