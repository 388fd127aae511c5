/*
 * Configures the custom RTMP drawer switch as a non-selectable white item that is checked when
 * "cuRtmpUrlSet" is true and off when unset. Its toggles go to a CustomRtmpSwitchHandler that
 * holds this switch, so the dialog's discard path can uncheck it.
 */
package com.melnolor.firestream.home

import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import switches.SwitchItem

internal class CustomRtmpSwitchSetup(private val activity: HomeActivity) : (SwitchItem) -> Unit {

    override fun invoke(value: SwitchItem) =
        activity.configureCustomRtmpSwitch(value)

    private fun HomeActivity.configureCustomRtmpSwitch(switchItem: SwitchItem) {
        switchItem.identifier = (2132017298L)
        switchItem.selectable = false
        switchItem.textColorRes = R.color.md_white_1000
        switchItem.checked = (FireStream.prefs.getBoolean("cuRtmpUrlSet", false).get())

        switchItem.onToggled(CustomRtmpSwitchHandler(this, switchItem))
    }

}
