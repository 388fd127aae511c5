/*
 * Configures the auto-mute drawer switch as a level-2, non-selectable item with white text, and
 * sends its toggles to AutoMuteSwitchHandler, which writes the same "amute" preference.
 */
package com.melnolor.firestream.home

import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import switches.SwitchItem

internal object AutoMuteSwitchSetup : (SwitchItem) -> Unit {

    override fun invoke(value: SwitchItem) =
            configureAutoMuteSwitch(value)

    private fun configureAutoMuteSwitch(switchItem: SwitchItem) {
        switchItem.level = 2
        switchItem.identifier = (2132017216L)
        switchItem.textColorRes = R.color.md_white_1000
        switchItem.selectable = false
        // If no "amute" value is stored, the switch starts checked, so auto-mute is on by default.
        switchItem.checked = (FireStream.prefs.getBoolean("amute", true).get())
        switchItem.onToggled(AutoMuteSwitchHandler)
    }

}
