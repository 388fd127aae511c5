/*
 * Configures a non-selectable drawer item that, when clicked, refreshes the activity's binder and
 * then opens a chooser for a view intent on a fixed web address. Because the class is itself a
 * function taking the builder, invoke just applies configure to the builder it receives. If
 * starting the chooser throws, a long error snackbar with unable_open_browser is shown instead.
 */
package com.melnolor.firestream.home

import android.content.Intent
import android.net.Uri
import com.melnolor.firestream.R
import builders.PrimaryItemBuilder
import notification.AppSnackbar
import notification.SnackbarDuration
import notification.SnackbarType

internal class DiscordItemBuilder(private val activity: HomeActivity) :
    ((PrimaryItemBuilder) -> Unit) {
    override fun invoke(primaryItemBuilder: PrimaryItemBuilder) = primaryItemBuilder.configure()

    fun PrimaryItemBuilder.configure() {
        identifier = 2131230888L
        iconRes = R.drawable.ic_discord
        selectable = false
        textColorRes = R.color.md_white_1000
        onClick discordInteraction@ {
            activity.binder.refresh()
            // An exception from startActivity, such as when no app can handle the intent, is
            // caught here and reported through the snackbar below.
            try {
                activity.startActivity(
                    Intent.createChooser(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("http://links.example/mobilediscord")
                        ),
                        activity.getString(R.string.discord)
                    )
                )
            } catch (ex: Exception) {
                AppSnackbar
                    .make(activity, null)
                    .setType(SnackbarType.ERROR)!!
                    .setText(activity.getString(R.string.unable_open_browser))!!
                    .setDuration(SnackbarDuration.LONG)!!
                    .show()
            }
            false
        }
    }
}
