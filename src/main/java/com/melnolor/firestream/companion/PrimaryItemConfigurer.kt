/*
 * Builds a primary drawer row with a fixed identifier, the ic_empty_vd icon and white text, and
 * makes it non-selectable. Clicking it opens the confirmation dialog of ResetDataClickListener,
 * which can wipe preferences and stored data.
 */
package com.melnolor.firestream.companion

import builders.PrimaryItemBuilder
import com.melnolor.firestream.R

class PrimaryItemConfigurer(private val activity: CompanionActivity) : (PrimaryItemBuilder) -> Unit {

    override fun invoke(i: PrimaryItemBuilder) {
        configurePrimaryItem(i)
    }

    private fun configurePrimaryItem(i: PrimaryItemBuilder) {
        i.identifier = 2132017596L
        i.selectable = false
        i.iconRes = R.drawable.ic_empty_vd
        i.textColorRes = R.color.md_white_1000
        i.onClick(ResetDataClickListener(activity))
    }
}
