/*
 * Makes a secondary drawer item non-selectable, with dimmed white text and a fixed identifier.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.R
import builders.SecondaryItemBuilder as d_2

object SecondaryItemConfig {
    fun configure(item: d_2) {
        item.textColorRes = R.color.white_50
        item.selectable = false
        item.identifier = 2132017201L
    }
}
