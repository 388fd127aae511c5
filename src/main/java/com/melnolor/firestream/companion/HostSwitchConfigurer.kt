/*
 * Builds the host row of the drawer: a fixed identifier, the ic_host icon and white text. It
 * starts checked, is not selectable and has switchEnabled false. Toggles go to HostToggleListener,
 * which stores them under that same icon resource.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.R
import switches.SwitchItemBuilder

class HostSwitchConfigurer(private val activity: CompanionActivity) : (SwitchItemBuilder) -> Unit {

    override fun invoke(i: SwitchItemBuilder) {
        configureHostSwitch(i)
    }

    private fun configureHostSwitch(i: SwitchItemBuilder) {
        i.iconRes = R.drawable.ic_host
        i.identifier = 2131230902L
        i.checked = true
        i.selectable = false
        i.switchEnabled = false
        i.textColorRes = R.color.md_white_1000
        i.onToggled(HostToggleListener(activity))
    }
}
