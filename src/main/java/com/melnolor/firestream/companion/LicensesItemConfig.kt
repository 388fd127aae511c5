package com.melnolor.firestream.companion

import com.melnolor.firestream.R
import j1.b_2

class LicensesItemConfig(private val activity: CompanionActivity) {
    /**
     * Clicks open the open-source licenses screen via OpenLicensesClick.
     */
    fun configure(item: b_2) = item.apply {
        g(false)
        j(R.drawable.ic_empty_vd)
        i(R.color.md_white_1000)
        e(OpenLicensesClick(activity))
    }
}
