/*
 * Asks for confirmation, and on yes resets stored state in the background. Preferences are cleared
 * and then reseeded, three DAO tables are emptied and the two webview databases are deleted.
 * Cookies are then cleared on the main dispatcher.
 */
package com.melnolor.firestream.companion

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ResetDataClickListener(private val activity: CompanionActivity): (View?) -> Boolean {

    override fun invoke(v: View?): Boolean {
        AlertDialog.Builder(activity)
            .setMessage(R.string.are_you_sure)
            .setNegativeButton(R.string.no, null)
            .setPositiveButton(R.string.yes) {
                    // The work runs with activity.job in its context, so cancelling that job also
                    // stops a reset that has not finished.
                    _,_ ->
                run {
                    // Reset preferences and wipe local data off the main thread
                    GlobalScope.launch(activity.ioDispatcher +
                            activity.job) {
                        val services = FireStream

                        services.apply {
                            prefs.clear()

                            // These four flags are set after clear, so after a reset they hold
                            // fixed values instead of being absent.
                            prefs.getBoolean("live").set(false)
                            prefs.getBoolean("sOutC").set(true)

                            prefs.getBoolean("ovlperm").set(true)
                            prefs.getBoolean("compOnKey").set(false)

                            // Each DAO call is skipped when database is null.
                            database
                                ?.meChannelDao()?.deleteAll()

                            database
                                ?.alertDao()?.deleteAllAlerts()

                            database
                                ?.chatDao()?.deleteAllChatMsgs()
                        }

                        activity.apply {
                            deleteDatabase("webview.db")
                            deleteDatabase("webviewCache.db")

                            // Because job is passed explicitly, the cookie coroutine's parent is
                            // activity.job rather than the surrounding coroutine.
                            this@launch.launch(mainDispatcher + job) {
                                ClearCookiesCoroutine.clearCookie(this@apply)
                            }
                        }
                    }
                }
            }
            .create().show()

        // The click is reported as handled as soon as the dialog is shown, before the user
        // answers; "no" only dismisses it.
        return true
    }
}
