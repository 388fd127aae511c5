package com.melnolor.firestream.companion

import com.melnolor.firestream.R
import j1.b_2

class DiscordItemConfig(private val activity: CompanionActivity) {
    fun configure(item: b_2) = item.apply {
        f(2131230888L)
        j(R.drawable.ic_discord)
        g(false)
        i(R.color.md_white_1000)
        // Clicks are handled by OpenDiscordClick bound to this activity.
        e(OpenDiscordClick(activity))
    }
}
