package com.melnolor.firestream.home

import android.content.Intent
import android.graphics.SurfaceTexture
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.data.model.helix.Alert
import com.melnolor.firestream.streamcore.engine.GLTextureView
import com.melnolor.firestream.streamcore.engine.RtmpIngest
import androidx.recyclerview.widget.RecyclerView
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

    @Test
    fun goLiveOnTheChannelIngestThenStopThroughTheDialog() {
        RtmpIngest().use { ingest ->
            val dao = FireStream.database!!.meChannelDao()
            dao.insertChannel(dao.getChannel(account.id).blockingGet()!!.apply { ingestionAddress = ingest.url("").trimEnd('/') })
            val home = openHome()
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            idle()
            // The preview's surface appears, as the window would hand it over.
            home.findViewById<GLTextureView>(R.id.glTextureView).onSurfaceTextureAvailable(SurfaceTexture(false), 1280, 720)
            val goLive = home.findViewById<ImageView>(R.id.goLiveButton)
            goLive.performClick()
            until("live") { prefs.getBoolean("live", false).get() }
            goLive.performClick()
            latestDialogView().findViewById<TextView>(R.id.close_stream_yes_button).performClick()
            until("stopped") { !prefs.getBoolean("live", false).get() }
        }
    }

    @Test
    fun alertBoxToggleReachesTheOverlayRoom() {
        val home = openHome()
        val box = home.findViewById<TextView>(R.id.controlsAlertBox)
        box.performClick()
        val event = until("the room's event") { synchronized(server.state) { account.socketEvents.firstOrNull() } }
        assertEquals("alert:settings", event.get("event").asString)
        assertEquals(true, event.getAsJsonObject("data").get("skipped").asBoolean)
        until("the label") { box.text.toString() == home.getString(R.string.alert_box_disabled) }
    }

    @Test
    fun replayedAlertReachesTheOverlayRoom() {
        FireStream.database!!.alertDao().insertAlert(Alert(alertId = "a1", username = "bob", details = "followed",
            rawMsg = "{\"type\":\"follower\",\"name\":\"bob\"}"))
        val home = openHome()
        val list = home.findViewById<RecyclerView>(R.id.alertList)
        until("the alert row") { list.findViewHolderForAdapterPosition(0) }.itemView.findViewById<View>(R.id.action).performClick()
        val event = until("the replay") { synchronized(server.state) { account.socketEvents.firstOrNull() } }
        assertEquals("event:test", event.get("event").asString)
        assertEquals("bob", event.getAsJsonObject("data").get("name").asString)
    }
}
