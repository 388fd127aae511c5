/*
 * Sets up a non-selectable white switch item whose checked state comes from the stored
 * "compAllowBg" flag, which defaults to off.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import switches.SwitchItem as b_2

object AllowBackgroundSwitchConfig {
    fun configure(item: b_2) = item.apply {
        identifier = 2132017276L
        selectable = false
        textColorRes = R.color.md_white_1000
        checked = (FireStream.prefs.getBoolean("compAllowBg", false).get())
        // Each toggle writes straight back to that same flag.
        onToggled(AllowBackgroundToggleListener::onAllowBackgroundToggled)
    }
}
