package com.melnolor.firestream.companion

import app.ui.adapter.ViewTypeItem
import android.view.View
import presenter.AdsPresenter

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
        // Every clicked item must be an AdsPresenter, or the cast throws ClassCastException; its
        // id, narrowed to Int, becomes the toggleStates key.
        activity.toggleStates.put(drawerItem.getItemId().toInt(),
            (drawerItem as AdsPresenter).isChecked)
        activity.saveToggleStates()

        // Returning true marks the click as handled.
        return true
    }
}
