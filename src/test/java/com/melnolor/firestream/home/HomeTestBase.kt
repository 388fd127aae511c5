package com.melnolor.firestream.home

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.camera.LooperCameraDeviceShadow
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.data.model.MeChannel
import com.melnolor.firestream.lobby.LobbyActivity
import com.melnolor.firestream.streamcore.StreamService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import standin.StandInServer
import standin.State
import java.time.Duration

/** The home screen as sign-in leaves it: a stored Twitch channel, the stream service to bind. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LooperCameraDeviceShadow::class])
abstract class HomeTestBase {
    protected val app = RuntimeEnvironment.getApplication()
    protected val prefs = FireStream.prefs
    protected lateinit var service: ServiceController<StreamService>

    @get:Rule
    val server = StandInServer()
    protected lateinit var account: State.Account

    @Before
    fun signedIn() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        ShadowSettings.setCanDrawOverlays(true)
        val back = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(back).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadowOf(back).set(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES, intArrayOf(0, 1))
        shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager).addCamera("0", back)
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", ShadowMediaCodec.CodecConfig(4096, 4096) { input, out -> out.put(input) })
        ShadowMediaCodec.addEncoder("video/avc", ShadowMediaCodec.CodecConfig(4096, 4096) { input, out -> out.put(input) })
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080))
                .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface))
                .setProfileLevels(arrayOf()).build()).build())
        service = Robolectric.buildService(StreamService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, StreamService::class.java), service.get().onBind(Intent()))

        account = server.state.twitch("alice")
        FireStream.database!!.meChannelDao().insertChannel(MeChannel(id = account.id, provider = "twitch",
            username = "alice", email = account.email, accessToken = account.accessToken, apiToken = "api",
            ingestionAddress = "rtmp://live-sjc.example.tv/app", streamKey = "live_key", liveChatId = "alice",
            broadcastId = account.providerId))
        prefs.getString("setok").set("Bearer " + server.state.newSession(account))
        prefs.getString("scid").set(account.id)
        prefs.getInteger("chatPrmId").set(1)
        prefs.getString("stitle").set("Morning walk")
    }

    @After
    fun stopService() {
        service.destroy()
    }

    protected fun openHome(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle(600)
        return home
    }

    /** Runs the main looper, posted delays included, for about ms milliseconds. */
    protected fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The drawer row of the item with this identifier, opened from the toolbar's button (settings expanded). */
    protected fun drawerRow(home: HomeActivity, identifier: Long): View {
        val toolbar = home.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        idle()
        val drawer = home.mDrawer
        if (drawer.getPosition(identifier) == -1) drawer.expandableExtension.expand(drawer.getPosition(2131230928L))
        return drawerRow(drawer, identifier)
    }

    /** The laid-out row of the drawer item with this identifier. */
    protected fun drawerRow(drawer: com.mikepenz.materialdrawer.Drawer, identifier: Long): View =
        drawerRowAt(drawer, drawer.getPosition(identifier))

    /** The laid-out row of the drawer item named by this string (rows without an identifier). */
    protected fun namedRow(drawer: com.mikepenz.materialdrawer.Drawer, name: Int): View = drawerRowAt(drawer,
        drawer.getPosition(drawer.drawerItems.first { (it as? com.mikepenz.materialdrawer.model.interfaces.Nameable<*>)?.name?.textRes == name }))

    private fun drawerRowAt(drawer: com.mikepenz.materialdrawer.Drawer, position: Int): View {
        val list = drawer.recyclerView
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 3000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    protected fun latestDialogView(): View = ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.content)

    /** Runs the main looper, its clock along with real time, until done() gives true or a value, for up to 20 s. */
    protected fun <T : Any> until(what: String, done: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            val result = done()
            if (result != null && result != false) return result
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            idle(20)
            Thread.sleep(20)
        }
    }
}
