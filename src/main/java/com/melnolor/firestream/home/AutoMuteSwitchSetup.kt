package com.melnolor.firestream.home

import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import switches.SwitchItem

internal object AutoMuteSwitchSetup : (SwitchItem) -> Unit {

    override fun invoke(value: SwitchItem) =
            configureAutoMuteSwitch(value)

    private fun configureAutoMuteSwitch(switchItem: SwitchItem) {
        switchItem.setKind(2)
        switchItem.setTitleRes(2132017216L)
        switchItem.setColorRes(R.color.md_white_1000)
        switchItem.setVisible(false)
        // Auto mute starts checked: amute reads true until the handler stores a value.
        switchItem.setChecked(FireStream.prefs.getBoolean("amute", true).get())
        switchItem.setOnCheckedChange(AutoMuteSwitchHandler)
    }

}
