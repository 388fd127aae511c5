/*
 * Configures a non-selectable drawer item that refreshes the activity's binder and then opens the
 * Play Services open-source licenses screen; invoke applies configure to the builder it is given.
 */
package com.melnolor.firestream.home

import android.content.Intent
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.melnolor.firestream.R
import builders.PrimaryItemBuilder

internal class LicensesItemBuilder(private val activity: HomeActivity) :
    ((PrimaryItemBuilder) -> Unit) {
    override fun invoke(primaryItemBuilder: PrimaryItemBuilder) = primaryItemBuilder.configure()

    fun PrimaryItemBuilder.configure() {
        selectable = false
        iconRes = R.drawable.ic_empty_vd
        textColorRes = R.color.md_white_1000
        onClick licenseInteraction@ {
            activity.binder.refresh()
            // The title is set on the licenses activity class before that activity starts, so the
            // launched screen shows the licenses string.
            OssLicensesMenuActivity.setActivityTitle(
                activity.getString(R.string.licenses)
            )
            activity.startActivity(
                Intent(
                    activity,
                    OssLicensesMenuActivity::class.java
                )
            )
            false
        }
    }
}
