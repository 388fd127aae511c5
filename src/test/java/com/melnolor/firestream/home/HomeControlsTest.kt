package com.melnolor.firestream.home

import android.widget.EditText
import android.widget.TextView
import com.melnolor.firestream.R
import org.junit.Assert.assertEquals
import org.junit.Test

/** The home screen's controls, through their views. */
class HomeControlsTest : HomeTestBase() {
    @Test
    fun newStreamTitleReachesTheChannelOnTwitch() {
        val home = openHome()
        home.findViewById<TextView>(R.id.controlStreamTitle).performClick()
        home.findViewById<EditText>(R.id.custom_stream_title_editText).setText("Evening ride")
        home.findViewById<TextView>(R.id.set_stream_ok_btn).performClick()
        assertEquals("Evening ride", home.findViewById<TextView>(R.id.streamTitle).text.toString())
        assertEquals("Evening ride", prefs.getString("stitle").get())
        until("the title on Twitch") { synchronized(server.state) { account.title } == "Evening ride" }
    }

    @Test
    fun muteAudioReachesTheEngineAndTheLabel() {
        val home = openHome()
        val audio = home.findViewById<TextView>(R.id.controlAudio)
        audio.performClick()
        until("the service's answer") { audio.text.toString() == home.getString(R.string.a_un_mute) }
        assertEquals(true, prefs.getBoolean("mtaud").get())
    }
}
