/*
 * Configures the keep-screen-on drawer switch as a level-2, non-selectable white item and sends
 * its toggles to KeepScreenOnSwitchHandler, which updates the same "kso" preference.
 */
package com.melnolor.firestream.home

import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import switches.SwitchItem

internal object KeepScreenOnSwitchSetup : (SwitchItem) -> Unit {

    override fun invoke(value: SwitchItem) =
            configureKeepScreenOnSwitch(value)

    private fun configureKeepScreenOnSwitch(switchItem: SwitchItem) {
        switchItem.identifier = (2132017386L)
        switchItem.level = 2
        switchItem.selectable = false
        switchItem.textColorRes = R.color.md_white_1000
        // If no "kso" value is stored, it counts as true, so the switch starts checked by default.
        switchItem.checked = (FireStream.prefs.getBoolean("kso", true).get())
        switchItem.onToggled(KeepScreenOnSwitchHandler)
    }

}
