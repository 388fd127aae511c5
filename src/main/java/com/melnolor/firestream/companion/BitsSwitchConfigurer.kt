/*
 * Builds the bits row of the drawer: a fixed identifier, the ic_bits icon and white text. It
 * starts checked, is not selectable and has switchEnabled false. Toggles go to BitsToggleListener,
 * which stores them under that same icon resource.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.R
import switches.SwitchItemBuilder

class BitsSwitchConfigurer(private val activity: CompanionActivity) : (SwitchItemBuilder) -> Unit {

    override fun invoke(i: SwitchItemBuilder) {
        configureBitsSwitch(i)
    }

    private fun configureBitsSwitch(i: SwitchItemBuilder) {
        i.iconRes = R.drawable.ic_bits
        i.identifier = 2131230872L
        i.checked = true
        i.selectable = false
        i.switchEnabled = false
        i.textColorRes = R.color.md_white_1000
        i.onToggled(BitsToggleListener(activity))
    }
}
