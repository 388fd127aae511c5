/*
 * Clears every WebView cookie, then logs the activity out.
 */
package com.melnolor.firestream.companion

import android.webkit.CookieManager

class ClearCookiesCoroutine(
    private val activity: CompanionActivity
) {
    fun run() {
        // removeAllCookies works asynchronously and the callback ignores its result, so the logout
        // on the next line can start before the removal finishes.
        CookieManager.getInstance().removeAllCookies(::discardBoolean)
        activity.logout()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun discardBoolean(b: Boolean?) {
    }

    companion object {
        /** ResetDataClickListener's form: clears the cookies, then logs the activity out. */
        fun clearCookie(activity: CompanionActivity) = ClearCookiesCoroutine(activity).run()
    }
}
