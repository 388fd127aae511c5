package com.melnolor.firestream.home

import android.view.View
import android.widget.FrameLayout
import com.melnolor.firestream.R
import kotlinx.coroutines.delay

/**
 * Waits 2 seconds, then shows the video controls and applies the layout
 * for the current orientation.
 * */
suspend fun showVideoControlsAfterDelay(activity: HomeActivity) {
    delay(2000)
    activity.findViewById<FrameLayout>(R.id.controls).visibility = View.VISIBLE
    // Uses the orientation current when the 2000 ms delay ends, not when it began.
    activity.applyOrientation(activity.resources.configuration.orientation)
}
