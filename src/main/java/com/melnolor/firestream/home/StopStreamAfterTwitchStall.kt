package com.melnolor.firestream.home

import android.widget.Toast
import toast.AppToaster

/**
 * Stops the stream when Twitch is not receiving it.
 * */
fun stopStreamAfterTwitchStall(activity: HomeActivity) {
    // Stop is skipped when no task exists, but the binder still refreshes.
    activity.task?.stop()
    activity.binder.refresh()
    AppToaster.makeText(activity, "Twitch is not receiving stream, stopping...", Toast.LENGTH_LONG, AppToaster.DEFAULT_STYLE).show()
}
