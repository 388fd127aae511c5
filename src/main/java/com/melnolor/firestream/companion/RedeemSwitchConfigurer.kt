/*
 * Builds the redeem row of the drawer: a fixed identifier, the ic_redeem icon and white text. It
 * starts checked, is not selectable and has switchEnabled false. Toggles go to
 * RedeemToggleListener, which stores them under that same icon resource.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.R
import switches.SwitchItemBuilder

class RedeemSwitchConfigurer(private val activity: CompanionActivity) : (SwitchItemBuilder) -> Unit {

    override fun invoke(i: SwitchItemBuilder) {
        configureRedeemSwitch(i)
    }

    private fun configureRedeemSwitch(i: SwitchItemBuilder) {
        i.iconRes = R.drawable.ic_redeem
        i.identifier = 2131230925L
        i.checked = true
        i.selectable = false
        i.switchEnabled = false
        i.textColorRes = R.color.md_white_1000
        i.onToggled(RedeemToggleListener(activity))
    }

}
