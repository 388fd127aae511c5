/*
 * Configures the Bluetooth audio drawer switch as a level-2, non-selectable white item whose
 * checked state comes from "btAudio" and is off when unset. Its toggles go to a
 * BluetoothAudioSwitchHandler that holds this switch and activity, so the handler can disable this
 * item and refresh the drawer.
 */
package com.melnolor.firestream.home

import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import switches.SwitchItem

internal class BluetoothAudioSwitchSetup(private val activity: HomeActivity) : (SwitchItem) -> Unit {

    override fun invoke(value: SwitchItem) =
            activity.configureBluetoothAudioSwitch(value)

    private fun HomeActivity.configureBluetoothAudioSwitch(switchItem: SwitchItem) {
        switchItem.identifier = (2132017238L)
        switchItem.level = 2
        switchItem.selectable = false
        switchItem.textColorRes = R.color.md_white_1000
        switchItem.checked = (FireStream.prefs.getBoolean("btAudio", false).get())
        switchItem.onToggled(BluetoothAudioSwitchHandler(switchItem, this))
    }

}
