package com.melnolor.firestream.companion

import com.melnolor.firestream.R
import i1.a_2

object SectionHeaderConfig {
    /**
     * Returns the same item after styling, so calls can be chained.
     */
    fun configure(item: a_2) = item.apply {
        i(R.color.white_50)
        j(false)
    }
}
