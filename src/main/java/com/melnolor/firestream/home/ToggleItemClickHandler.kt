/*
 * Handles taps on the drawer toggle item. It resets the toggle, then opens the comp-mode dialog
 * when the binder is not ready; otherwise it shows a not-available-while-live message.
 */
package com.melnolor.firestream.home

import com.melnolor.firestream.R
import app.drawer.ToggleItemWrapper

internal class ToggleItemClickHandler(private val toggle: ToggleItemWrapper, private val activity: HomeActivity) : (Boolean) -> Unit {

    override fun invoke(live: Boolean) =
            activity.toggleLiveState(live, toggle)

    private fun HomeActivity.toggleLiveState(live: Boolean, toggle: ToggleItemWrapper) {
        try {
            // resetToggle runs before the readiness check, so it happens in both branches.
            toggle.resetToggle()

            if (!binder.isReady()) {
                this.showCompModeDialog()
            } else {
                showMessage(R.string.na_while_live)
            }
        } catch (ex: Exception) {
            // failures while handling the toggle are ignored
        }
    }

}
