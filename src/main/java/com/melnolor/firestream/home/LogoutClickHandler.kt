/*
 * Handles the logout click. After refreshing the binder, it asks for confirmation when
 * binder.isReady() is false, and otherwise only shows na_while_live. Confirming runs
 * onConfirmClear, which uses a coroutine to wipe preferences, selected database tables and the
 * WebView databases. A child coroutine then removes all cookies and calls resumeStreamView.
 */
package com.melnolor.firestream.home

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import android.webkit.CookieManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class LogoutClickHandler(private val activity: HomeActivity) : ((View?) -> Boolean) {
    override fun invoke(v: View?): Boolean {
        activity.binder.refresh()
        val binder = activity.binder

        if (!binder.isReady()) {
            AlertDialog.Builder(activity)
                .setMessage(R.string.are_you_sure)
                .setNegativeButton(R.string.no, null)
                .setPositiveButton(R.string.yes, this::onConfirmClear)
                .create()
                .show()
        } else {
            activity.showMessage(R.string.na_while_live)
        }
        // The click is reported as handled on both branches.
        return true
    }

    // The result of the cookie removal is not used.
    private fun onCookiesRemoved(b: Boolean?) {
    }

    private fun onConfirmClear(dialog: DialogInterface, which: Int) {
        GlobalScope.launch(
            activity.mainDispatcher() + activity.jobContext()
        ) {
            val services = FireStream

            // Clearing comes first so that the four flags written next survive it; in the reverse
            // order the clear would erase them.
            services.prefs.clear()
            services.prefs.getBoolean("live").set(false)
            services.prefs.getBoolean("sOutC").set(true)
            services.prefs.getBoolean("ovlperm").set(true)
            services.prefs.getBoolean("compOnKey").set(false)
            // When database is null, these three deletions are skipped silently.
            services.database?.meChannelDao()?.deleteAll()
            services.database?.alertDao()?.deleteAllAlerts()
            services.database?.chatDao()?.deleteAllChatMsgs()
            // Removes the WebView storage files by name from the app's database directory;
            // deleteDatabase returns false for a missing file, and that result is ignored.
            activity.deleteDatabase("webview.db")
            activity.deleteDatabase("webviewCache.db")
            // Cookie removal and resumeStreamView run in a child coroutine on the main dispatcher,
            // launched after the clearing above has run on the main dispatcher.
            launch(
                activity.mainDispatcher() + activity.jobContext()
            ) {
                CookieManager.getInstance().removeAllCookies(::onCookiesRemoved)
                activity.resumeStreamView()
            }
        }
    }
}
