/*
 * Styles the Bluetooth section header with white text and no divider; ResolutionSectionHeaderSetup
 * applies the same settings.
 */
package com.melnolor.firestream.home

import com.melnolor.firestream.R
import sections.SectionHeader

internal object BluetoothSectionHeaderSetup : (SectionHeader) -> Unit {

    override fun invoke(value: SectionHeader) =
            configureBluetoothSectionHeader(value)

    private fun configureBluetoothSectionHeader(sectionHeader: SectionHeader) {
        sectionHeader.run {
            divider = false
            textColorRes = R.color.md_white_1000
            Unit
        }
    }

}
