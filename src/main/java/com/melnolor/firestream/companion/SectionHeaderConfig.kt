/*
 * Styles a section header with dimmed white text and no divider line.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.R
import sections.SectionHeader as a_2

object SectionHeaderConfig {
    fun configure(item: a_2) = item.apply {
        textColorRes = R.color.white_50
        divider = false
    }
}
