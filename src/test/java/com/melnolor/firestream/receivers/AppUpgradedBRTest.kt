/*
 * Checks the app-upgrade receiver. Five preferences are set, then a package-replaced broadcast
 * aimed at this app must clear four of them and leave the stream resolution at 1080.
 */
package com.melnolor.firestream.receivers

import android.content.Intent
import android.os.Looper
import com.melnolor.firestream.FireStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppUpgradedBRTest {
    @Test
    fun upgradeClearsTheLiveStateAndKeepsTheRest() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = FireStream.prefs
        prefs.getBoolean("compOnKey").set(true)
        prefs.getBoolean("live").set(true)
        prefs.getBoolean("land").set(true)
        prefs.getFloat("stbits").set(6.0f)
        prefs.getInteger("stres").set(1080)

        // setPackage limits the broadcast to this app's receivers. Robolectric queues its delivery
        // on the main looper, so the idle is what actually runs the receiver.
        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()

        // Each cleared key is checked for absence through isSet, with the key as the failure
        // message.
        for (key in listOf("compOnKey", "live", "land", "stbits")) assertFalse(key, prefs.getBoolean(key).isSet)
        assertEquals(1080, prefs.getInteger("stres").get())
    }
}
