/*
 * Shows a long toast in the default style saying the alert replay failed; ReplayAlertCoroutine
 * runs it on the UI context.
 */
package com.melnolor.firestream.companion

import android.widget.Toast
import toast.AppToaster

class ReplayErrorToastCoroutine(
    private val activity: CompanionActivity
) {
    fun run() {
        AppToaster.makeText(
            activity,
            "Error Replaying alert",
            Toast.LENGTH_LONG,
            AppToaster.DEFAULT_STYLE
        ).show()
    }
}
