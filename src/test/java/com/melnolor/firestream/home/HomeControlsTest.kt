/*
 * Drives the home screen's controls by clicking their views. Each test then checks the outcome in
 * prefs, in the service's camera and renderer, or in the server's account state. Reads of
 * server-side state are made while holding the `server.state` monitor, inside `until` loops,
 * because the app reaches the server asynchronously. The go-live tests share `goLiveFromHome` and
 * `stopThroughTheDialog`, each inside an `RtmpIngest` that `use` closes at the end.
 * `RepeatingRequestShadow` and `feature` let the camera test see the requests given to the capture
 * session and pick items from the features popup.
 */
package com.melnolor.firestream.home

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.os.Handler
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ListView
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.data.model.elive.BrbModule
import com.melnolor.firestream.data.model.elive.Easylive
import com.melnolor.firestream.data.model.elive.EuIrl3
import com.melnolor.firestream.data.model.helix.Alert
import com.melnolor.firestream.data.model.MeChannel
import com.melnolor.firestream.streamcore.engine.GLTextureView
import com.melnolor.firestream.streamcore.engine.RtmpIngest
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowWindowManagerImpl

/** The home screen's controls, through their views. */
class HomeControlsTest : HomeTestBase() {
    @Test
    fun newStreamTitleReachesTheChannelOnTwitch() {
        val home = openHome()
        // Clicking the title control opens the title dialog, whose edit text and OK button are
        // found through the activity.
        home.findViewById<TextView>(R.id.controlStreamTitle).performClick()
        home.findViewById<EditText>(R.id.custom_stream_title_editText).setText("Evening ride")
        home.findViewById<TextView>(R.id.set_stream_ok_btn).performClick()
        assertEquals("Evening ride", home.findViewById<TextView>(R.id.streamTitle).text.toString())
        assertEquals("Evening ride", prefs.getString("stitle").get())
        // The label and pref change at once on OK, but the server's copy of the title only changes
        // later, so it is polled.
        until("the title on Twitch") { synchronized(server.state) { account.title } == "Evening ride" }
    }

    @Test
    fun muteAudioReachesTheEngineAndTheLabel() {
        val home = openHome()
        val audio = home.findViewById<TextView>(R.id.controlAudio)
        audio.performClick()
        // The label only changes once the service answers, so it is polled; the "mtaud" pref is
        // then expected to be true.
        until("the service's answer") { audio.text.toString() == home.getString(R.string.a_un_mute) }
        assertEquals(true, prefs.getBoolean("mtaud").get())
    }

    /** Opens home with the network up and its preview's surface, and goes live; the go-live button. */
    private fun goLiveFromHome(): ImageView {
        val home = openHome()
        // The connectivity broadcast and `idle()` come before the surface and the click, so the
        // network is seen as up when going live.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        // The preview's surface appears, as the window would hand it over.
        home.findViewById<GLTextureView>(R.id.glTextureView).onSurfaceTextureAvailable(SurfaceTexture(false), 1280, 720)
        val goLive = home.findViewById<ImageView>(R.id.goLiveButton)
        goLive.performClick()
        // The "live" pref, read with a false default, is the signal that going live finished.
        until("live") { prefs.getBoolean("live", false).get() }
        return goLive
    }

    private fun stopThroughTheDialog(goLive: ImageView) {
        // While live, a second click on the go-live button opens a confirm dialog instead of
        // stopping at once; its yes button then stops the stream.
        goLive.performClick()
        latestDialogView().findViewById<TextView>(R.id.close_stream_yes_button).performClick()
    }

    @Test
    fun goLiveOnTheChannelIngestThenStopThroughTheDialog() {
        RtmpIngest().use { ingest ->
            val dao = FireStream.database!!.meChannelDao()
            // Loads the stored channel, points its ingestion address at the local ingest with the
            // trailing slash trimmed, and writes it back before home opens.
            dao.insertChannel(dao.getChannel(account.id).blockingGet()!!.apply { ingestionAddress = ingest.url("").trimEnd('/') })
            val goLive = goLiveFromHome()
            stopThroughTheDialog(goLive)
            until("stopped") { !prefs.getBoolean("live", false).get() }
        }
    }

    @Test
    fun smartStartGoesLiveThroughTheBackendAndStoppingReportsOffline() {
        RtmpIngest().use { ingest ->
            val dao = FireStream.database!!.meChannelDao()
            dao.insertChannel(dao.getChannel(account.id).blockingGet()!!.apply { ingestionAddress = ingest.url("").trimEnd('/') })
            // A BRB module for this account, together with the "smartStSett" pref, is what the
            // smart-start path needs before going live.
            FireStream.database!!.brbDao().insertBrbModule(BrbModule("m1", account.id, Easylive(euIrl3 = EuIrl3("room-7", 1))))
            prefs.getBoolean("smartStSett").set(true)
            val goLive = goLiveFromHome()
            // This is checked without waiting, so the live room must already be set by the time
            // the "live" pref turns true.
            assertTrue("smart start took the stream", synchronized(server.state) { account.liveRoom } != null)
            stopThroughTheDialog(goLive)
            until("the offline report") { synchronized(server.state) { account.liveRoom } == null }
        }
    }

    @Test
    fun youTubeGoLiveMakesTheBroadcastLiveOnConnectAndCompletesItOnStop() {
        RtmpIngest().use { ingest ->
            val yt = server.state.youtube("carol")
            server.state.youtubeIngestionAddress = ingest.url("").trimEnd('/')
            FireStream.database!!.meChannelDao().insertChannel(MeChannel(id = yt.id, provider = "youtube", username = "carol",
                email = yt.email, accessToken = yt.accessToken, apiToken = yt.apiToken))
            // Replaces the base setup's session, channel id and "chatPrmId" with ones for the
            // YouTube account, so home opens on that channel.
            prefs.getString("setok").set("Bearer " + server.state.newSession(yt))
            prefs.getString("scid").set(yt.id)
            prefs.getInteger("chatPrmId").set(2)
            val goLive = goLiveFromHome()
            // Exactly one broadcast must exist once live, and its status object is kept. The waits
            // that follow only end if the server changes this same object in place.
            val status = synchronized(server.state) { yt.broadcasts.single() }.getAsJsonObject("status")
            until("the broadcast live") { synchronized(server.state) { status.get("lifeCycleStatus").asString } == "live" }
            stopThroughTheDialog(goLive)
            until("the broadcast complete") { synchronized(server.state) { status.get("lifeCycleStatus").asString } == "complete" }
        }
    }

    @Test
    fun alertBoxToggleReachesTheOverlayRoom() {
        val home = openHome()
        val box = home.findViewById<TextView>(R.id.controlsAlertBox)
        box.performClick()
        // `until` returns the first socket event as soon as one exists; its name and data are then
        // checked.
        val event = until("the room's event") { synchronized(server.state) { account.socketEvents.firstOrNull() } }
        assertEquals("alert:settings", event.get("event").asString)
        // The toggle sends the alert settings with "skipped" set to true, and the label then
        // switches to the disabled text.
        assertEquals(true, event.getAsJsonObject("data").get("skipped").asBoolean)
        until("the label") { box.text.toString() == home.getString(R.string.alert_box_disabled) }
    }

    @Test
    fun replayedAlertReachesTheOverlayRoom() {
        // The stored alert's raw message is what gets replayed; its "name" is expected back in the
        // event data.
        FireStream.database!!.alertDao().insertAlert(Alert(alertId = "a1", username = "bob", details = "followed",
            rawMsg = "{\"type\":\"follower\",\"name\":\"bob\"}"))
        val home = openHome()
        val list = home.findViewById<RecyclerView>(R.id.alertList)
        // Waits until the list has laid out its first row, then clicks that row's action view.
        until("the alert row") { list.findViewHolderForAdapterPosition(0) }.itemView.findViewById<View>(R.id.action).performClick()
        val event = until("the replay") { synchronized(server.state) { account.socketEvents.firstOrNull() } }
        assertEquals("event:test", event.get("event").asString)
        assertEquals("bob", event.getAsJsonObject("data").get("name").asString)
    }

    /** Keeps the last repeating request a capture session was given. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    class RepeatingRequestShadow : ShadowCameraCaptureSessionImpl() {
        @Implementation
        override fun setRepeatingRequest(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int {
            last = request
            return super.setRepeatingRequest(request, callback, handler)
        }

        companion object {
            /**
             * Held in the companion, so the last request stays visible after the session is gone
             * and is shared by every instance.
             */
            var last: CaptureRequest? = null
        }
    }

    /** Opens the features popup and clicks its item with this title. */
    private fun feature(home: HomeActivity, title: Int) {
        home.findViewById<View>(R.id.controlsFeatures).performClick()
        idle()
        // Collects every ListView under a view, depth first, by recursing through ViewGroup
        // children.
        fun lists(v: View): List<ListView> = if (v is ListView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } } ?: listOf()
        // Searches every window the window manager holds and takes the last list found, which is
        // the popup just opened. `last()` throws if no list is present.
        val list = Shadow.extract<ShadowWindowManagerImpl>(home.windowManager).views.flatMap { lists(it) }.last()
        // `first` throws when no item's title matches, so a missing feature fails the test here.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).title == home.getString(title) }
        list.performItemClick(list, position, 0)
        idle()
    }

    @Test
    @Config(shadows = [RepeatingRequestShadow::class])
    fun cameraSwitchAndTheFeaturesReachTheCamera() {
        val cameras = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val back = cameras.getCameraCharacteristics("0")
        // Gives the back camera a flash and both cameras the same 4000 by 3000 active array. The
        // front camera is added as "1", facing front with sensor orientation 270.
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        val front = ShadowCameraCharacteristics.newCameraCharacteristics()
        for (c in listOf(back, front)) shadowOf(c).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 4000, 3000))
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        shadowOf(front).set(CameraCharacteristics.SENSOR_ORIENTATION, 270)
        shadowOf(cameras).addCamera("1", front)
        val home = openHome()
        home.findViewById<GLTextureView>(R.id.glTextureView).onSurfaceTextureAvailable(SurfaceTexture(false), 1280, 720)
        val camera = service.get().cameraController
        // The features only reach the camera once it reports ready, so this wait must come before
        // any feature click.
        until("the preview") { camera.isReady() }

        feature(home, R.string.manual_focus)
        assertTrue(camera.isOpen())
        feature(home, R.string.auto_focus)
        assertFalse(camera.isOpen())
        feature(home, R.string.flash)
        // The flash item must turn the repeating request's flash mode to torch.
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, RepeatingRequestShadow.last!!.get(CaptureRequest.FLASH_MODE))
        feature(home, R.string.change_orient)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, home.requestedOrientation)

        home.findViewById<View>(R.id.controlsSwitchCamera).performClick()
        // Switching cameras is asynchronous; the wait needs both the front lens and readiness
        // before mirroring is tried.
        until("the front camera") { camera.isFrontFacing() && camera.isReady() }
        feature(home, R.string.mirror_on)
        assertTrue(prefs.getBoolean("CamMirror").get())
        // The mirror setting must reach both the "CamMirror" pref and the service's renderer.
        assertTrue(service.get().renderer.mirrored)
    }
}
