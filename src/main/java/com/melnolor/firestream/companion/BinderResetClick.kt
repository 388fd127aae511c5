/*
 * Click handler that only disconnects the activity's binder.
 */
package com.melnolor.firestream.companion

import android.view.View

class BinderResetClick(private val activity: CompanionActivity) {
    fun onClick(view: View) {
        activity.binder.disconnect()
    }
}
