/*
 * Styles a section header with dimmed white_50 text and no divider, the same settings
 * DimDrawerSectionHeaderSetup applies.
 */
package com.melnolor.firestream.home

import com.melnolor.firestream.R
import sections.SectionHeader

object DimSectionHeaderSetup : (SectionHeader) -> Unit {

    override fun invoke(value: SectionHeader) =
        value.run {
            textColorRes = R.color.white_50
            divider = false
            Unit
        }
}
