/*
 * Fills the flash menu item, whose tap runs FlashAction.
 */
package com.melnolor.firestream.home

import com.melnolor.firestream.R
import menu.Menu

class FlashMenuItem(private val activity: HomeActivity) : (Menu.Item) -> Unit {
    override fun invoke(target: Menu.Item) {
        with(target) {
            setTitle(activity.getString(R.string.flash))
            // The icon shows what a tap will do: with flash on it is ic_flash_off, with flash off
            // it is ic_flash.
            setIcon(if (activity.homeViewModel.isFlashOn()) R.drawable.ic_flash_off else R.drawable.ic_flash)

            setAction(FlashAction(activity))
        }
    }
}
