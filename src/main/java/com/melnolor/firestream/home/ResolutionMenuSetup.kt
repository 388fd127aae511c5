/*
 * Configures the resolution overflow item as a level-2, non-selectable white entry whose menu
 * comes from R.menu.resolution. Its clicks go to a ResolutionMenuClickHandler that holds this
 * item, so a pick can update the item's description.
 */
package com.melnolor.firestream.home

import com.melnolor.firestream.R
import app.drawer.OverflowMenuItemWrapper

internal class ResolutionMenuSetup(private val activity: HomeActivity) : (OverflowMenuItemWrapper) -> Unit {

    override fun invoke(overflowItem: OverflowMenuItemWrapper) =
            activity.configureResolutionMenu(overflowItem)

    private fun HomeActivity.configureResolutionMenu(overflowItem: OverflowMenuItemWrapper) {
        overflowItem.identifier = 2132017583L
        overflowItem.selectable = false
        overflowItem.level = 2
        overflowItem.setMenuRes(R.menu.resolution)
        overflowItem.textColorRes = R.color.md_white_1000
        overflowItem.setOnMenuItemClick(ResolutionMenuClickHandler(this, overflowItem))
    }
}
