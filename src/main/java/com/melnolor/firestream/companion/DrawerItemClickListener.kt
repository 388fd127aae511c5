package com.melnolor.firestream.companion

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem as ViewTypeItem
import android.view.View
import com.mikepenz.materialdrawer.model.SwitchDrawerItem as AdsPresenter

class DrawerItemClickListener(private val activity: CompanionActivity):
    (View?, Int, ViewTypeItem<*>) -> Boolean {

    override fun invoke(
        _unused_view: View?,
        _unused_pos: Int,
        drawerItem: ViewTypeItem<*>
    ): Boolean {
        return onDrawerItemClick(_unused_view, _unused_pos, drawerItem)
    }


    fun onDrawerItemClick(
        _unused_view: View?,
        _unused_pos: Int,
        drawerItem: ViewTypeItem<*>
    ): Boolean {
        // Only a switch row's state is kept (other rows are left to the drawer); its id, narrowed
        // to Int, becomes the toggleStates key.
        if (drawerItem !is AdsPresenter) return false
        activity.toggleStates.put(drawerItem.identifier.toInt(),
            (drawerItem as AdsPresenter).isChecked)
        activity.saveToggleStates()

        // Returning true marks the click as handled.
        return true
    }
}
