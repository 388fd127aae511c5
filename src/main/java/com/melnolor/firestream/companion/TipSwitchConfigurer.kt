/*
 * Builds the tip row of the drawer: a fixed identifier, the ic_tip icon and white text. It starts
 * checked, is not selectable and has switchEnabled false. Toggles go to TipToggleListener, which
 * stores them under that same icon resource.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.R
import switches.SwitchItemBuilder

class TipSwitchConfigurer(private val activity: CompanionActivity) : (SwitchItemBuilder) -> Unit {

    override fun invoke(i: SwitchItemBuilder) {
        configureTipSwitch(i)
    }

    private fun configureTipSwitch(i: SwitchItemBuilder) {
        i.iconRes = R.drawable.ic_tip
        i.identifier = 2131230934L
        i.textColorRes = R.color.md_white_1000
        i.checked = true
        i.selectable = false
        i.switchEnabled = false
        i.onToggled(TipToggleListener(activity))
    }
}
