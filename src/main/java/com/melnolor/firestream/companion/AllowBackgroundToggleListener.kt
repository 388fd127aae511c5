/*
 * Saves the switch's new state under the same "compAllowBg" key that the switch reads when it is
 * set up.
 */
package com.melnolor.firestream.companion

import com.melnolor.firestream.FireStream

object AllowBackgroundToggleListener {
    fun onAllowBackgroundToggled(flag: Boolean) {
        FireStream.prefs.getBoolean("compAllowBg").set(flag)
    }
}
