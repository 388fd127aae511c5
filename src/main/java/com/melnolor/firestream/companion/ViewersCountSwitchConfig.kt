package com.melnolor.firestream.companion

import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import m1.b_2

class ViewersCountSwitchConfig(private val activity: CompanionActivity) {
    fun configure(item: b_2) = item.apply {
        f(2132017374L)
        g(false)
        i(R.color.md_white_1000)
        // Starts from the stored "shwViCnt" value, off when never set.
        s(FireStream.prefs.getBoolean("shwViCnt", false).get())
        r(ViewersCountToggleListener(activity)::onViewersCountToggled)
    }
}
