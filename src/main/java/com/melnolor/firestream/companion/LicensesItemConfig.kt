/*
 * Configures a non-selectable white item with an empty icon; clicking it opens the open-source
 * licenses screen.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.R
import builders.PrimaryItemBuilder as b_2

class LicensesItemConfig(private val activity: CompanionActivity) {
    fun configure(item: b_2) = item.apply {
        selectable = false
        iconRes = R.drawable.ic_empty_vd
        textColorRes = R.color.md_white_1000
        onClick(OpenLicensesClick(activity))
    }
}
