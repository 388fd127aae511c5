package com.melnolor.firestream.home

import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R

/**
 * What the camera features menu and the Twitch stall check do to the running camera and stream:
 * focus, mirroring, rotation, stopping, and closing the features menu.
 */
class CameraTask(private val activity: HomeActivity) {
    /** Back to continuous auto focus. */
    fun autoFocus() {
        activity.binder.resetCamera()
    }

    /** Focus held on the middle of the preview. */
    fun manualFocus() {
        val preview = activity.findViewById<android.view.View>(R.id.glTextureView) ?: return
        activity.binder.setCropRegion(preview.width / 2f, preview.height / 2f, preview.width, preview.height)
    }

    fun mirror() {
        val mirrored = !activity.homeViewModel.isMirrored()
        FireStream.prefs.getBoolean("CamMirror").set(mirrored)
        activity.homeViewModel.setMirrorCam(mirrored)
        activity.binder.setEngineFlag(mirrored)
    }

    fun rotate() {
        activity.toggleOrientationLock()
    }

    fun stop() {
        activity.streamStopEvent(true)
    }

    fun hide() {
        activity.dismissPopups()
    }
}
