package com.melnolor.firestream.home

import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import switches.SwitchItem

internal class BluetoothAudioSwitchSetup(private val activity: HomeActivity) : (SwitchItem) -> Unit {

    override fun invoke(value: SwitchItem) =
            activity.configureBluetoothAudioSwitch(value)

    private fun HomeActivity.configureBluetoothAudioSwitch(switchItem: SwitchItem) {
        switchItem.setTitleRes(2132017238L)
        switchItem.setKind(2)
        switchItem.setVisible(false)
        switchItem.setColorRes(R.color.md_white_1000)
        // Reads btAudio, default false; the handler writes it only when the switch is turned off.
        switchItem.setChecked(FireStream.prefs.getBoolean("btAudio", false).get())
        // The handler gets this switch so it can disable it on enabling.
        switchItem.setOnCheckedChange(BluetoothAudioSwitchHandler(switchItem, this))
    }

}
