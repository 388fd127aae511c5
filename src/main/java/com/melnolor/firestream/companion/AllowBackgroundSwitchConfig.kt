package com.melnolor.firestream.companion

import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import m1.b_2

object AllowBackgroundSwitchConfig {
    fun configure(item: b_2) = item.apply {
        f(2132017276L)
        g(false)
        i(R.color.md_white_1000)
        // Starts from the stored "compAllowBg" value, off when nothing is stored.
        s(FireStream.prefs.getBoolean("compAllowBg", false).get())
        r(AllowBackgroundToggleListener::onAllowBackgroundToggled)
    }
}
