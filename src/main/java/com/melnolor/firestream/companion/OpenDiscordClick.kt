/*
 * Click handler that opens a fixed web link through a chooser titled with the Discord string.
 */
package com.melnolor.firestream.companion

import android.content.Intent
import android.net.Uri
import android.view.View
import com.melnolor.firestream.R
import notification.AppSnackbar as SnackbarBuilder
import notification.SnackbarDuration
import notification.SnackbarType as SnackbarStyle

class OpenDiscordClick(private val activity: CompanionActivity) : (View?) -> Boolean {
    override fun invoke(view: View?): Boolean {
        // If starting the chooser throws, for example when no app can handle the link, a long
        // error snackbar says the browser could not be opened, and the app does not crash.
        try {
            activity.startActivity(
                Intent.createChooser(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://shortlinks.example/mobilediscord")
                    ),
                    activity.getString(R.string.discord)
                )
            )
        } catch (e: Exception) {
            SnackbarBuilder.make(activity, null)
                .setType(SnackbarStyle.ERROR)!!
                .setText(activity.getString(R.string.unable_open_browser))!!
                .setDuration(SnackbarDuration.LONG)!!
                .show()
        }
        // Returns false on both paths, the same value that OpenLicensesClick returns.
        return false
    }
}
