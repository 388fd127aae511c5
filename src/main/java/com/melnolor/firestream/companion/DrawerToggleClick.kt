package com.melnolor.firestream.companion

import android.view.View

class DrawerToggleClick(private val activity: CompanionActivity) : (View) -> Boolean {
    override fun invoke(v: View): Boolean {

        // Only when i() reports false is the binder disconnected before j().
        if (!activity.mDrawer.i()) {
            activity.binder.disconnect()
            activity.mDrawer.j()
        }

        return true
    }
}
