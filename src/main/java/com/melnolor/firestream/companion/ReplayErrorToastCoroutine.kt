package com.melnolor.firestream.companion

import android.widget.Toast
import messages.AppToaster

class ReplayErrorToastCoroutine(
    private val activity: CompanionActivity
) {
    /**
     * Shows a long toast saying the alert replay failed.
     */
    fun run() {
        AppToaster.make(
            activity,
            "Error Replaying alert",
            Toast.LENGTH_LONG,
            AppToaster.defaultStyle
        ).show()
    }
}
