/*
 * Styles the resolution section header with white text and no divider, the same settings as the
 * Bluetooth header.
 */
package com.melnolor.firestream.home

import com.melnolor.firestream.R
import sections.SectionHeader

internal object ResolutionSectionHeaderSetup : (SectionHeader) -> Unit {

    override fun invoke(value: SectionHeader) {
        value.run {
            divider = false
            textColorRes = R.color.md_white_1000
        }
    }
}
