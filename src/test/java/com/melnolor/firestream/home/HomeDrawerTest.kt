package com.melnolor.firestream.home

import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.lobby.LobbyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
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
        dialog.findViewById<TextView>(R.id.custom_rtmp_yes_button).performClick()
        assertEquals(home.getString(R.string.custom_rtmp_wrong_prefix), url.error)
        assertFalse(prefs.getBoolean("cuRtmpUrlSet", false).get())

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
        assertEquals(200f, prefs.getFloat("stbits").get())
        assertEquals("200000 kbps", prefs.getString("stbitsL").get())
    }

    @Test
    fun frameRateIsRefusedWhileLive() {
        val home = openHome()
        service.get().streamState.liveState = 4
        drawerRow(home, 2132017352L).findViewById<android.view.View>(R.id.material_drawer_item_overflow_menu).performClick()
        home.fpsOverflowMenu.popupMenu!!.menu.performIdentifierAction(R.id.framerate_60, 0)
        assertEquals(home.getString(R.string.na_while_live), ShadowToast.getTextOfLatestToast())
        assertEquals(30, prefs.getInteger("stfps", 30).get())
    }

    @Test
    fun signOutClearsTheStoredChannelAndReturnsToTheLobby() {
        val home = openHome()
        drawerRow(home, 2132017596L).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.button1).performClick()
        until("the lobby") { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(LobbyActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertNull(FireStream.database!!.meChannelDao().getChannel(account.id).blockingGet())
        assertEquals("", prefs.getString("scid").get())
        assertTrue(prefs.getBoolean("sOutC").get())
    }
}
