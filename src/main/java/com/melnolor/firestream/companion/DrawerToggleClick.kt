package com.melnolor.firestream.companion

import android.view.View

class DrawerToggleClick(private val activity: CompanionActivity) : (View) -> Boolean {
    override fun invoke(v: View): Boolean {

        // Only while the drawer is closed is the binder disconnected before it opens.
        if (!activity.mDrawer.isDrawerOpen) {
            activity.binder.disconnect()
            activity.mDrawer.openDrawer()
        }

        return true
    }
}
