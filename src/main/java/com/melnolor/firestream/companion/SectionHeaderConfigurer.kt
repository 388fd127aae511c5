/*
 * Styles a drawer section header with white_50 text and no divider. As a stateless object, one
 * instance is reused for every header.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.R
import sections.SectionHeaderBuilder

object SectionHeaderConfigurer : (SectionHeaderBuilder) -> Unit {

    override fun invoke(i: SectionHeaderBuilder) {
        configureSectionHeader(i)
    }

    private fun configureSectionHeader(i: SectionHeaderBuilder) {
        i.textColorRes = R.color.white_50
        i.divider = false
    }
}
