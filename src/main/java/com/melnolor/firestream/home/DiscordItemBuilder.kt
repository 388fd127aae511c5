package com.melnolor.firestream.home

import android.content.Intent
import android.net.Uri
import com.melnolor.firestream.R
import j1.PrimaryItemBuilder
import sa.SnackbarBuilder
import sa.SnackbarDuration
import sa.SnackbarStyle

internal class DiscordItemBuilder(private val activity: HomeActivity) :
    ((primaryItemBuilder: PrimaryItemBuilder) -> Unit) {
    override fun invoke(primaryItemBuilder: PrimaryItemBuilder) = primaryItemBuilder.configure()

    fun PrimaryItemBuilder.configure() {
        identifier = 2131230888L
        iconRes = R.drawable.ic_discord
        closeOnSelected = false
        textColorRes = R.color.md_white_1000
        // The layout refresh runs before the link is opened, even when opening fails.
        onItemInteraction = discordInteraction@ {
            HomeActivity.triggerLayoutRefresh(activity)
            try {
                // A chooser lets the user pick the app; if starting it throws, an error snackbar
                // is shown instead.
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
                SnackbarBuilder
                    .make(activity, null)
                    .setStyle(SnackbarStyle.ERROR)!!
                    .setMessage(activity.getString(R.string.unable_open_browser))!!
                    .setDuration(SnackbarDuration.LONG)!!
                    .show()
            }
            false
        }
    }
}
