/*
 * Handles the three-argument switch callback by storing only its Boolean in toggleStates, under
 * the ic_sub drawable resource, then persisting the map with saveToggleStates. The drawer item and
 * the CompoundButton are received but not read.
 */
package com.melnolor.firestream.companion

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem as ViewTypeItem
import android.widget.CompoundButton
import com.melnolor.firestream.R

class SubToggleListener(private val activity: CompanionActivity): (ViewTypeItem<*>, CompoundButton, Boolean) -> Unit {

    override fun invoke(
        _unused_item: ViewTypeItem<*>,
        _unused_button: CompoundButton,
        _unused: Boolean
    ) {
        setSubEnabled(_unused_item, _unused_button, _unused)
    }

    private fun setSubEnabled(
        _unused_item: ViewTypeItem<*>,
        _unused_button: CompoundButton,
        _unused: Boolean
    ) {
        activity.toggleStates.put(R.drawable.ic_sub, _unused)
        activity.saveToggleStates()
    }
}
