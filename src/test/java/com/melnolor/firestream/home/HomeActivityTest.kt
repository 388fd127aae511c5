/*
 * Opens `HomeActivity` on top of the signed-in setup from `HomeTestBase` and checks four things.
 * It checks what the screen shows from the stored channel and prefs. It checks the one-time
 * audience tip, which is tied to the tab and lasts only while the activity is started. It also
 * checks the bounce back to the lobby without camera permission, and the rotation of the controls
 * in landscape.
 */
package com.melnolor.firestream.home

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.melnolor.firestream.R
import com.melnolor.firestream.lobby.LobbyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

class HomeActivityTest : HomeTestBase() {
    @Test
    fun opensWithTheStoredChannelBindsTheServiceAndSwitchesTabs() {
        val home = openHome()
        // "Morning walk" and "alice" are the title pref and the channel username written by
        // `HomeTestBase.signedIn`.
        assertEquals("Morning walk", home.findViewById<TextView>(R.id.streamTitle).text.toString())
        assertEquals("alice", home.findViewById<TextView>(R.id.textTitle).text.toString())
        assertTrue("bound to the stream service", home.binder.isBound)

        val pager = home.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(3, pager.adapter!!.count)
        // Switching to the third page and running the looper must set the "audience" pref, which
        // records that the tip was shown.
        pager.currentItem = 2
        idle()
        assertTrue("the audience tab shows its tip once", prefs.getBoolean("audience").get())
    }

    @Test
    fun theAudienceTipWindowGoesWhenHomeStops() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        idle(600)
        val tip = app.getString(R.string.audience_preview_tip)
        // Counts the window manager's root views that are TextViews showing the tip string, so the
        // count is 1 only while the tip window is attached.
        val tips = { Shadow.extract<ShadowWindowManagerImpl>(controller.get().windowManager).views.count { it is TextView && it.text == tip } }
        assertEquals(1, tips())
        // Pausing and stopping must remove the tip window, and the following start and resume must
        // add it back.
        controller.pause().stop()
        assertEquals(0, tips())
        controller.start().resume()
        assertEquals(1, tips())
    }

    @Test
    fun withoutCameraPermissionItGoesBackToTheLobby() {
        // Camera permission is denied before the activity is built, so the check happens during
        // `setup()`.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The activity must both start `LobbyActivity` and finish itself.
        assertEquals(LobbyActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.isFinishing)
    }

    @Test
    fun turningToLandscapeTurnsTheControls() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        idle(600)
        // The qualifier change alone does not reach the activity; `configurationChange` hands it
        // the new configuration, and `idle()` lets posted layout work run.
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange(app.resources.configuration)
        idle()
        val home = controller.get()
        assertTrue(home.homeViewModel.isLandscape())
        // In landscape the controls view is rotated by -90 degrees rather than laid out again.
        assertEquals(-90f, home.findViewById<View>(R.id.controls).rotation)
    }
}
