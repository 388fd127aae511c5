/*
 * Fills the mirror menu item from the view model's mirrored state, and a tap runs MirrorAction.
 */
package com.melnolor.firestream.home

import com.melnolor.firestream.R
import menu.Menu

class MirrorMenuItem(val activity: HomeActivity) : (Menu.Item) -> Unit {
    override fun invoke(target: Menu.Item) {
        with(target) {
            // Title and icon both name the next state, so when mirrored they show mirror_off.
            setTitle(activity.getString(if (activity.homeViewModel.isMirrored()) R.string.mirror_off else R.string.mirror_on))
            setIcon(if (activity.homeViewModel.isMirrored()) R.drawable.ic_mirror_off else R.drawable.ic_mirror_on)

            setAction(MirrorAction(activity))
        }
    }
}
