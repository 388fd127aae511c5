/*
 * Configures the viewer-count drawer switch as a non-selectable white item that is checked from
 * "shwViCnt" and off when unset.
 */
package com.melnolor.firestream.home

import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import switches.SwitchItem

internal object ViewerCountSwitchSetup : (SwitchItem) -> Unit {

    override fun invoke(value: SwitchItem) =
            configureViewerCountSwitch(value)

    private fun configureViewerCountSwitch(switchItem: SwitchItem) {
        switchItem.identifier = (2132017374L)
        switchItem.selectable = false
        switchItem.textColorRes = R.color.md_white_1000
        switchItem.checked = (FireStream.prefs.getBoolean("shwViCnt", false).get())
        // The handler writes the same "shwViCnt" key that is read above, so a toggle shows up the
        // next time this switch is configured.
        switchItem.onToggled(ViewerCountSwitchHandler)
    }

}
