/*
 * Configures a non-selectable white drawer item with the Discord icon; clicking it opens the
 * Discord link through OpenDiscordClick.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.R
import builders.PrimaryItemBuilder as b_2

class DiscordItemConfig(private val activity: CompanionActivity) {
    fun configure(item: b_2) = item.apply {
        identifier = 2131230888L
        iconRes = R.drawable.ic_discord
        selectable = false
        textColorRes = R.color.md_white_1000
        onClick(OpenDiscordClick(activity))
    }
}
