package com.melnolor.firestream.home

import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import switches.SwitchItem

internal object ViewerCountSwitchSetup : (SwitchItem) -> Unit {

    override fun invoke(value: SwitchItem) =
            configureViewerCountSwitch(value)

    private fun configureViewerCountSwitch(switchItem: SwitchItem) {
        switchItem.setTitleRes(2132017374L)
        switchItem.setVisible(false)
        switchItem.setColorRes(R.color.md_white_1000)
        // The viewer count starts unchecked: shwViCnt reads false until the handler stores a
        // value.
        switchItem.setChecked(FireStream.prefs.getBoolean("shwViCnt", false).get())
        switchItem.setOnCheckedChange(ViewerCountSwitchHandler)
    }

}
