/*
 * Styles a drawer section header with dimmed white_50 text and no divider, the same settings
 * DimSectionHeaderSetup applies.
 */
package com.melnolor.firestream.home

import com.melnolor.firestream.R
import sections.SectionHeader

object DimDrawerSectionHeaderSetup : (SectionHeader) -> Unit {

    override fun invoke(value: SectionHeader) =
        value.run {
            textColorRes = R.color.white_50
            divider = false
            Unit
        }
}
