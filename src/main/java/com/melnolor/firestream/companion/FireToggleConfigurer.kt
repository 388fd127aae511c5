/*
 * Builds the fire toggle row: a fixed identifier, no icon, white_50 description text and white
 * title text. It starts checked and is not selectable. Any toggle runs ExitToHomeAction, which
 * moves to the home screen.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.R
import app.drawer.ToggleItemWrapper

class FireToggleConfigurer(private val activity: CompanionActivity) : (ToggleItemWrapper) -> Unit {

    override fun invoke(i: ToggleItemWrapper) {
        configureFireToggle(i)
    }

    private fun configureFireToggle(i: ToggleItemWrapper) {
        i.identifier = 2131230882L
        i.selectable = false
        i.descriptionTextColorRes = R.color.white_50
        i.textColorRes = R.color.md_white_1000
        i.checked = true
        i.onToggled(ExitToHomeAction(activity))
    }
}
