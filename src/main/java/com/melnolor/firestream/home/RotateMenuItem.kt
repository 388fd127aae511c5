/*
 * Fills the change orientation menu item with a fixed title and icon, and a tap runs RotateAction.
 */
package com.melnolor.firestream.home

import com.melnolor.firestream.R
import menu.Menu

class RotateMenuItem(private val activity: HomeActivity) : (Menu.Item) -> Unit {
    override fun invoke(target: Menu.Item) {
        with(target) {
            setTitle(activity.getString(R.string.change_orient))
            setIcon(R.drawable.ic_change_orientation)

            setAction(RotateAction(activity))
        }
    }
}
