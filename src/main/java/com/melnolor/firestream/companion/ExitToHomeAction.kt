/*
 * Leaves the companion screen for HomeActivity on every fire toggle change and ignores the new
 * value. Before leaving, it saves settings and sets compOnKey to false.
 */
package com.melnolor.firestream.companion

import android.content.Intent
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.home.HomeActivity

class ExitToHomeAction(private val activity: CompanionActivity): (Boolean) -> Unit {

    override fun invoke(_unused: Boolean) {
        exitToHome(_unused)
    }

    private fun exitToHome(aBoolean: Boolean) {
        // If saveSettings or any later step throws, the exception is swallowed and the remaining
        // steps are skipped, so the activity stays open.
        try {
            activity.saveSettings()

            FireStream.apply { 
                prefs.getBoolean("compOnKey").set(false)
            }

            activity.apply {
                startActivity(Intent(this, HomeActivity::class.java))
                finishAfterTransition()
            }
        } catch (ignored: Exception) {

        }
    }
}
