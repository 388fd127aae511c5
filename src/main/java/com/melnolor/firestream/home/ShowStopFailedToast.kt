/*
 * Shows a long toast in the default style saying the stream could not be stopped.
 */
package com.melnolor.firestream.home

import android.widget.Toast
import toast.AppToaster

fun showStopFailedToast(activity: HomeActivity) {
    AppToaster.makeText(activity, "Server network issue.\nCan't stop stream", Toast.LENGTH_LONG, AppToaster.DEFAULT_STYLE).show()
}
