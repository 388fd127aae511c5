/*
 * Fills the manual focus menu item with a fixed title and icon.
 */
package com.melnolor.firestream.home

import com.melnolor.firestream.R
import menu.Menu

/**
 * Menu item for manual focus mode.
 */
class ManualFocusMenuItem(private val activity: HomeActivity) : (Menu.Item) -> Unit {
    override fun invoke(target: Menu.Item) {
        with(target) {
            setTitle(activity.getString(R.string.manual_focus))
            setIcon(R.drawable.ic_more_features)

            // A tap runs AutoFocusActionB with the same activity.
            setAction(AutoFocusActionB(activity))
        }
    }
}
