package com.melnolor.firestream.companion

import com.melnolor.firestream.R
import j1.d_2

object SecondaryItemConfig {
    /**
     * Applies the white_50 colour and fixed settings to a secondary item.
     */
    fun configure(item: d_2) {
        item.i(R.color.white_50)
        item.g(false)
        item.f(2132017201L)
    }
}
