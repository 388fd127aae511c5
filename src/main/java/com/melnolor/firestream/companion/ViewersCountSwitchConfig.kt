/*
 * Sets up the non-selectable white viewer-count switch, checked from the stored "shwViCnt" flag,
 * which defaults to off; its toggles go to a listener bound to this activity.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import switches.SwitchItem as b_2

class ViewersCountSwitchConfig(private val activity: CompanionActivity) {
    fun configure(item: b_2) = item.apply {
        identifier = 2132017374L
        selectable = false
        textColorRes = R.color.md_white_1000
        checked = (FireStream.prefs.getBoolean("shwViCnt", false).get())
        onToggled(ViewersCountToggleListener(activity)::onViewersCountToggled)
    }
}
