package com.melnolor.firestream.home

import android.provider.Settings
import menu.Menu

class CameraSettingsSection(private val activity: HomeActivity) : (Menu.Section) -> Unit {
    override fun invoke(section: Menu.Section) {
        with(section) {
            // Auto-rotate is on when ACCELEROMETER_ROTATION equals 1; a missing setting reads as
            // 0, meaning off.
            val isScreenRotationEnabled = Settings.System.getInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1

            addItem(if (activity.binder.isCameraOpen()) AutoFocusMenuItem(activity) else ManualFocusMenuItem(activity))
            // Manual orientation change is only offered when auto-rotate is off
            if (!isScreenRotationEnabled) {
                addItem(RotateMenuItem(activity))
            }
            // Mirror appears only for the front camera, flash only for the rear one.
            if (activity.binder.isLive) addItem(MirrorMenuItem(activity))
            if (!activity.binder.isLive) addItem(FlashMenuItem(activity))
        }
    }
}
