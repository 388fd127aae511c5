/*
 * Applies a resolution picked from the drawer's overflow menu, but only while binder.isReady() is
 * false. Otherwise the stored value stays unchanged and a not-available-while-live message is
 * shown.
 */
package com.melnolor.firestream.home

import android.view.MenuItem
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import app.drawer.OverflowMenuItemWrapper

internal class ResolutionMenuClickHandler(private val activity: HomeActivity, private val overflowItem: OverflowMenuItemWrapper) : (MenuItem) -> Boolean {

    override fun invoke(value: MenuItem) =
            activity.onMenuItemSelected(value, overflowItem)

    private fun HomeActivity.onMenuItemSelected(menuItem: MenuItem, overflowItem: OverflowMenuItemWrapper): Boolean {
        if (!binder.isReady()) {
            // menu titles look like "720P"; the number is stored as the stream resolution
            FireStream.prefs.getInteger("stres").set(menuItem.title.toString().removeSuffix("P").toInt())
            // The value is read back from "stres" and passed to setZoom, and the picked title then
            // becomes the item's description.
            binder.setZoom(FireStream.prefs.getInteger("stres").get())
            overflowItem.setDescription(menuItem.title.toString())

        } else {
            showMessage(R.string.na_while_live)
        }
        // Returns true even when the change was refused.
        return true
    }
}
