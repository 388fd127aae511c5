/*
 * Tests the settings drawer through its rows, opened and laid out by `HomeTestBase.drawerRow` or
 * `namedRow`. Each test clicks a row's switch, toggle, overflow menu or dialog buttons. It then
 * checks prefs, toasts, dialogs, the started activity or the service. Several tests set
 * `liveState` to 4 on the service's stream state before acting. They expect the na_while_live
 * toast and an unchanged setting. `ScoShadow` makes Bluetooth SCO calls flip the shadow audio
 * manager's SCO flag, so the Bluetooth audio row can be checked.
 */
package com.melnolor.firestream.home

import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.view.View
import android.widget.EditText
import android.widget.ToggleButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.melnolor.firestream.FireStream
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.melnolor.firestream.R
import com.melnolor.firestream.streamcore.engine.GLTextureView
import app.drawer.OverflowMenuItem
import com.mikepenz.materialdrawer.model.SwitchDrawerItem
import com.melnolor.firestream.lobby.LobbyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The settings drawer's jobs, through its rows. */
class HomeDrawerTest : HomeTestBase() {
    @Test
    fun customRtmpIsRefusedOnAWrongPrefixAndSavedOnARightOne() {
        val home = openHome()
        drawerRow(home, 2132017298L).findViewById<SwitchCompat>(R.id.material_drawer_switch).performClick()
        val dialog = latestDialogView()
        val url = dialog.findViewById<EditText>(R.id.custom_rtmp_url)
        dialog.findViewById<EditText>(R.id.custom_rtmp_streamkey).setText("my-key")
        url.setText("http://ingest.example/app")
        // A URL without the accepted prefix puts the wrong-prefix error on the URL field and
        // leaves "cuRtmpUrlSet" unset.
        dialog.findViewById<TextView>(R.id.custom_rtmp_yes_button).performClick()
        assertEquals(home.getString(R.string.custom_rtmp_wrong_prefix), url.error)
        assertFalse(prefs.getBoolean("cuRtmpUrlSet", false).get())

        // The surrounding spaces are trimmed before the prefix check and before storing, and a
        // valid save closes the dialog.
        url.setText(" rtmps://ingest.example/app ")
        dialog.findViewById<TextView>(R.id.custom_rtmp_yes_button).performClick()
        assertTrue(prefs.getBoolean("cuRtmpUrlSet").get())
        assertEquals("rtmps://ingest.example/app", prefs.getString("cuRtmpUrl").get())
        assertEquals("my-key", prefs.getString("cuRtmpUrlStKey").get())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun bitrateIsClampedAndStored() {
        val home = openHome()
        drawerRow(home, 2132017233L).performClick()
        val dialog = latestDialogView()
        dialog.findViewById<EditText>(R.id.bitrateInput).setText("250000")
        dialog.findViewById<TextView>(R.id.custom_bitrate_yes_button).performClick()
        // An input of 250000 is stored as 200 in "stbits", while the "stbitsL" label reads 200000
        // kbps.
        assertEquals(200f, prefs.getFloat("stbits").get())
        assertEquals("200000 kbps", prefs.getString("stbitsL").get())
    }

    @Test
    fun frameRateIsRefusedWhileLive() {
        val home = openHome()
        service.get().streamState.liveState = 4
        drawerRow(home, 2132017352L).findViewById<android.view.View>(R.id.material_drawer_item_overflow_menu).performClick()
        // The frame-rate popup hangs off the activity's `fpsOverflowMenu`, so the item is
        // triggered through that menu after the row's overflow button opens it.
        home.fpsOverflowMenu.popupMenu!!.menu.performIdentifierAction(R.id.framerate_60, 0)
        assertEquals(home.getString(R.string.na_while_live), ShadowToast.getTextOfLatestToast())
        // "stfps" is read with a default of 30, so it must still be unset or 30 after the refused
        // change.
        assertEquals(30, prefs.getInteger("stfps", 30).get())
    }

    @Test
    fun signOutClearsTheStoredChannelAndReturnsToTheLobby() {
        val home = openHome()
        drawerRow(home, 2132017596L).performClick()
        // button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.button1).performClick()
        // Polls until an activity has been started, without consuming it; the next line then takes
        // it and checks that it is the lobby.
        until("the lobby") { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(LobbyActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // Sign-out must delete the channel row, clear "scid" to an empty string and set "sOutC".
        assertNull(FireStream.database!!.meChannelDao().getChannel(account.id).blockingGet())
        assertEquals("", prefs.getString("scid").get())
        assertTrue(prefs.getBoolean("sOutC").get())
    }

    @Test
    fun resolutionReachesTheServiceButIsRefusedWhileLive() {
        val home = openHome()
        home.findViewById<GLTextureView>(R.id.glTextureView).onSurfaceTextureAvailable(SurfaceTexture(false), 1280, 720)
        // The renderer only exists after the surface arrives, so `until` waits for it and returns
        // it.
        val renderer = until("the preview's renderer") { service.get().renderer }
        drawerRow(home, 2132017583L).findViewById<View>(R.id.material_drawer_item_overflow_menu).performClick()
        // The resolution menu is taken from the drawer item itself, after the row's overflow
        // button has opened it.
        val menu = (home.mDrawer.getDrawerItem(2132017583L) as OverflowMenuItem).popupMenu!!.menu
        menu.performIdentifierAction(R.id.resolution_1080, 0)
        assertEquals(1080, prefs.getInteger("stres").get())
        // The new resolution reaches both the pref and the running renderer's height.
        assertEquals(1080, renderer.height)

        service.get().streamState.liveState = 4
        menu.performIdentifierAction(R.id.resolution_480, 0)
        assertEquals(home.getString(R.string.na_while_live), ShadowToast.getTextOfLatestToast())
        assertEquals(1080, prefs.getInteger("stres").get())
    }

    @Test
    fun whileStreamingSwitchesAreStored() {
        val home = openHome()
        // Each of the three switches is clicked once; the asserts below fix the state each must
        // end in.
        for (id in longArrayOf(2132017216L, 2132017386L, 2132017374L)) {
            drawerRow(home, id).findViewById<SwitchCompat>(R.id.material_drawer_switch).performClick()
        }
        assertFalse(prefs.getBoolean("amute").get())
        assertFalse(prefs.getBoolean("kso").get())
        assertTrue(prefs.getBoolean("shwViCnt").get())
    }

    /** Robolectric's audio manager has no headset: starting SCO turns it on, stopping turns it off. */
    @Implements(AudioManager::class)
    class ScoShadow : ShadowAudioManager() {
        @Implementation
        protected fun startBluetoothSco() = setBluetoothScoOn(true)

        @Implementation
        protected fun stopBluetoothSco() = setBluetoothScoOn(false)
    }

    @Test
    @Config(shadows = [ScoShadow::class])
    fun bluetoothAudioStartsAndStopsSco() {
        val home = openHome()
        val audio = home.getSystemService(AudioManager::class.java)
        drawerRow(home, 2132017238L).findViewById<SwitchCompat>(R.id.material_drawer_switch).performClick()
        // With `ScoShadow`, turning the switch on calls `startBluetoothSco`, which sets the SCO
        // flag directly.
        assertTrue(audio.isBluetoothScoOn)
        val item = home.mDrawer.getDrawerItem(2132017238L) as SwitchDrawerItem
        // The switch stays disabled until an SCO state broadcast reports connected. The broadcast
        // is sent by hand, and `idle()` lets the receiver run.
        assertFalse("disabled until the headset answers", item.isSwitchEnabled)
        home.sendBroadcast(Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
            .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED))
        idle()
        assertTrue(item.isSwitchEnabled)
        assertTrue(prefs.getBoolean("btAudio").get())

        // Turning the switch off must stop SCO and clear "btAudio" without waiting for any
        // broadcast.
        drawerRow(home, 2132017238L).findViewById<SwitchCompat>(R.id.material_drawer_switch).performClick()
        assertFalse(audio.isBluetoothScoOn)
        assertFalse(prefs.getBoolean("btAudio").get())
    }

    @Test
    fun discordAndLicencesRowsOpenTheirScreens() {
        val home = openHome()
        // This overload takes the drawer directly, without opening it or expanding anything, so
        // the item must sit at the top level.
        drawerRow(home.mDrawer, 2131230888L).performClick()
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The row starts a chooser that wraps a view intent, and the wrapped intent carries the
        // Discord link.
        assertEquals("http://links.example/mobilediscord", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)

        // The licences row has no identifier, so it is found by its name string.
        namedRow(home.mDrawer, R.string.licenses).performClick()
        assertEquals(OssLicensesMenuActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun companionModeIsRefusedWhileLive() {
        val home = openHome()
        service.get().streamState.liveState = 4
        drawerRow(home, 2131230882L).findViewById<ToggleButton>(R.id.material_drawer_toggle).performClick()
        assertEquals(home.getString(R.string.na_while_live), ShadowToast.getTextOfLatestToast())
        // A refused toggle must show no dialog at all, so no dialog exists in this test.
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(prefs.getBoolean("compOnKey").get())
    }
}
