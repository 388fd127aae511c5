/*
 * Opens the Play services open-source licenses screen under the app's licenses title.
 */
package com.melnolor.firestream.companion

import android.content.Intent
import android.view.View
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.melnolor.firestream.R

class OpenLicensesClick(private val activity: CompanionActivity) : (View?) -> Boolean {
    override fun invoke(view: View?): Boolean {
        // The title is set before the screen is launched so that the new screen shows it.
        OssLicensesMenuActivity.setActivityTitle(activity.getString(R.string.licenses))
        activity.startActivity(Intent(activity, OssLicensesMenuActivity::class.java))
        return false
    }
}
