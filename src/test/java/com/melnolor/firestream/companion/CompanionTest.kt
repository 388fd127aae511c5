/*
 * Exercises CompanionActivity through the helpers inherited from HomeTestBase: openHome,
 * drawerRow, namedRow, idle, until, prefs, account, service and server. The tests cover entering
 * companion mode from the home drawer, the alert-type switches and whether they persist across
 * restarts, and leaving via exit or data reset. They also cover the link rows, hiding the viewer
 * count and keeping overlays in the background. Drawer rows are found by identifier, then clicked
 * directly or through their toggle or switch. The outcome is read from the started intents, the
 * preferences, the database and the bound service.
 */
package com.melnolor.firestream.companion

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import app.alerts.AlertAdapter
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.home.HomeActivity
import com.melnolor.firestream.home.HomeTestBase
import com.melnolor.firestream.lobby.LobbyActivity
import com.mikepenz.materialdrawer.model.SwitchDrawerItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.Exchange.obj

/** The companion screen: entered from home, its alert filters, exit and reset. */
class CompanionTest : HomeTestBase() {
    /**
     * Every companion opened here goes through the full lifecycle and then idle(600), so binding
     * and list callbacks have run before any assertion.
     */
    private fun openCompanion(intent: Intent = Intent(app, CompanionActivity::class.java)): CompanionActivity {
        val companion = Robolectric.buildActivity(CompanionActivity::class.java, intent).setup().get()
        idle(600)
        return companion
    }

    /**
     * Returns the usernames in adapter order, after whatever filters the screen applied.
     */
    private fun CompanionActivity.shown() = (findViewById<RecyclerView>(R.id.alertList).adapter as AlertAdapter)
        .let { adapter -> (0 until adapter.itemCount).map { adapter.getItem(it).username } }

    @Test
    fun enteringCompanionModeFromHomeOpensItWithTheChannelsAlertsAndViewers() {
        val home = openHome()
        // Toggling this home drawer row asks for confirmation. button1 is the dialog's positive
        // button, and only after it is compOnKey set and the companion started.
        drawerRow(home, 2131230882L).findViewById<ToggleButton>(R.id.material_drawer_toggle).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.button1).performClick()
        idle()
        assertTrue(prefs.getBoolean("compOnKey").get())
        val started = shadowOf(home).nextStartedActivity
        // The started intent is resolved through the package manager, so the check holds whether
        // or not the intent names its target explicitly.
        assertEquals(CompanionActivity::class.java.name, app.packageManager.resolveActivity(started, 0)!!.activityInfo.name)

        val companion = openCompanion(started)
        assertTrue("bound to the stream service", companion.binder.isBound)
        // A realtime cheer for the signed-in account must reach the list through the bound
        // service.
        server.realtime.push(account, "cheer-latest", obj("name", "bob", "amount", "100"))
        until("the alert") { "bob" in companion.shown() }
        // viewCount is retried inside the wait until a listener receives it, and 42 must then
        // appear as the label text.
        until("the viewer count") { server.pubsub.viewCount("alice", 42) > 0 && companion.viewersCount.text == "42" }
    }

    @Test
    fun anAlertTypeFilterSurvivesARestart() {
        FireStream.database!!.alertDao().insertAlert(com.melnolor.firestream.data.model.helix.Alert(
            alertId = "a1", username = "bob", eventIcon = R.drawable.cheer))
        val companion = openCompanion()
        assertTrue("bob" in companion.shown())
        // Drawer items here are keyed by the drawable id of their filter. Clicking the bits row
        // turns off the filter that covers the cheer-icon alert, which hides bob.
        drawerRow(companion.mDrawer, R.drawable.ic_bits.toLong()).performClick()
        idle()
        assertFalse("bob" in companion.shown())
        companion.finish()

        // A new activity instance must read the filters back: bits stays unchecked, tip stays
        // checked, and the cheer alert stays hidden.
        val again = openCompanion()
        assertFalse((again.mDrawer.getDrawerItem(R.drawable.ic_bits.toLong()) as SwitchDrawerItem).isChecked)
        assertTrue((again.mDrawer.getDrawerItem(R.drawable.ic_tip.toLong()) as SwitchDrawerItem).isChecked)
        assertFalse("bob" in again.shown())
    }

    @Test
    fun exitReturnsToHomeWithCompanionModeOff() {
        prefs.getBoolean("compOnKey").set(true)
        val companion = openCompanion()
        // This is the same drawer identifier as the home toggle. Here it leaves companion mode: it
        // clears compOnKey, starts home and finishes.
        drawerRow(companion.mDrawer, 2131230882L).findViewById<ToggleButton>(R.id.material_drawer_toggle).performClick()
        assertFalse(prefs.getBoolean("compOnKey").get())
        assertEquals(HomeActivity::class.java.name, shadowOf(companion).nextStartedActivity.component!!.className)
        assertTrue(companion.isFinishing)
    }

    @Test
    fun resetDataReturnsToTheLobby() {
        val companion = openCompanion()
        // Reset is confirmed in a dialog and completes later, so the test waits for the lobby
        // intent. Only then does it check that the channel row, compOnKey and scid were cleared.
        drawerRow(companion.mDrawer, 2132017596L).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.button1).performClick()
        until("the lobby") { shadowOf(companion).peekNextStartedActivity() != null }
        assertEquals(LobbyActivity::class.java.name, shadowOf(companion).nextStartedActivity.component!!.className)
        assertNull(FireStream.database!!.meChannelDao().getChannel(account.id).blockingGet())
        assertFalse(prefs.getBoolean("compOnKey").get())
        assertEquals("", prefs.getString("scid").get())
    }

    @Test
    fun discordAndLicencesRowsOpenTheirScreens() {
        val companion = openCompanion()
        // This row opens a chooser whose wrapped intent carries the row's link.
        drawerRow(companion.mDrawer, 2131230888L).performClick()
        val chooser = shadowOf(companion).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("http://shortlinks.example/mobilediscord", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)

        namedRow(companion.mDrawer, R.string.licenses).performClick()
        assertEquals(OssLicensesMenuActivity::class.java.name, shadowOf(companion).nextStartedActivity.component!!.className)
    }

    @Test
    fun hiddenViewerCountShowsZeroAndAllowBackgroundKeepsTheOverlays() {
        prefs.getBoolean("compOnKey").set(true)
        val controller = Robolectric.buildActivity(CompanionActivity::class.java).setup()
        idle(600)
        val companion = controller.get()
        // With the hide switch on, the label stays 0 even after a view count of 42 has been stored
        // in viCnt.
        drawerRow(companion.mDrawer, 2132017374L).findViewById<SwitchCompat>(R.id.material_drawer_switch).performClick()
        assertEquals("0", companion.viewersCount.text)
        until("a view count") { server.pubsub.viewCount("alice", 42) > 0 && prefs.getInteger("viCnt").get() == 42 }
        idle()
        assertEquals("0", companion.viewersCount.text)

        // Turning compAllowBg on must keep the service's overlay windows. The views present before
        // leaving are compared with those left after the screen stops and the service is unbound.
        drawerRow(companion.mDrawer, 2132017276L).findViewById<SwitchCompat>(R.id.material_drawer_switch).performClick()
        assertTrue(prefs.getBoolean("compAllowBg").get())
        val windows = Shadow.extract<ShadowWindowManagerImpl>(service.get().windowManager)
        val overlays = windows.views.toList()
        // Leaving the screen unbinds its last client.
        controller.pause().stop()
        service.unbind()
        assertEquals(overlays, windows.views.toList())
    }
}
