/*
 * Signs in from LobbyActivity against StandInServer. The test clicks a platform button, fetches
 * the page the login web view was told to load without following redirects, and hands the 302's
 * Location to the web view's client. The token is taken from that redirect. Each test first sets
 * up accounts in server.state, then checks what sign-in left behind: prefs, the channel row,
 * scheduled jobs, the next started activity or a shown message.
 */
package app.login

import android.Manifest
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.Navigation
import com.karumi.dexter.DexterActivity
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.companion.CompanionActivity
import com.melnolor.firestream.home.HomeActivity
import com.melnolor.firestream.lobby.LobbyActivity
import com.melnolor.firestream.network.ServerOverride
import com.melnolor.firestream.streamcore.engine.GLTextureView
import com.melnolor.firestream.streamcore.StreamCoreUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import standin.StandInServer
import testsupport.awaitMain
import testsupport.streamingDevice
import java.time.Duration

/**
 * Signs in from the lobby's platform chooser against the stand-in server: the test plays the
 * browser, following the sign-in page to its redirect, which the web view's client catches.
 */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    @get:Rule
    val server = StandInServer()

    /**
     * Set by signIn; awaitStarted and webLoginHidden read it, so both need signIn to have run
     * first.
     */
    private lateinit var activity: LobbyActivity

    /**
     * Camera, microphone and overlay rights are granted by default, so a permission page appears
     * only in the tests that revoke one.
     */
    @Before
    fun grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        ShadowSettings.setCanDrawOverlays(true)
    }

    /**
     * peekNextStartedActivity leaves the intent in place, so a test can still take it afterwards
     * with nextStartedActivity.
     */
    private fun awaitStarted(what: Class<*>) =
        awaitMain(what.simpleName) { shadowOf(activity).peekNextStartedActivity()?.component?.className == what.name }

    /**
     * Returns everything after "token=" in the redirect, so a Location ending in token=abc gives
     * abc. If there is no "token=", substringAfter returns the whole Location.
     */
    private fun signIn(button: Int): String {
        val app = RuntimeEnvironment.getApplication()
        // setup() runs create, start and resume, so the navigation host and its first fragment
        // exist afterwards.
        activity = Robolectric.buildActivity(LobbyActivity::class.java, Intent(app, LobbyActivity::class.java)).setup().get()
        val nav = Navigation.findNavController(activity, R.id.lobby_nav_host_fragment)
        // The platform buttons live on the login fragment, so the click has to wait until
        // navigation reaches it.
        awaitMain("the login screen") { nav.currentDestination?.id == R.id.LoginFragment }
        activity.findViewById<View>(button).performClick()

        val web = activity.findViewById<WebView>(R.id.web_login)
        // Redirects are not followed so that the 302 and its Location stay visible. The test makes
        // the request itself because the shadow web view only records the URL it was given.
        val page = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(shadowOf(web).lastLoadedUrl).build()).execute()
        assertEquals(302, page.code)
        val redirect = page.header("Location")!!
        // True means the app's client took the redirect itself rather than letting the web view
        // load it.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, redirect))
        return redirect.substringAfter("token=")
    }

    /**
     * GONE and INVISIBLE both count as hidden.
     */
    private fun webLoginHidden() = activity.findViewById<View>(R.id.web_login).visibility != View.VISIBLE

    @Test
    fun twitchSignInStoresTheChannelSchedulesTheJobsAndHomeShowsTheOverlay() {
        // These values come back through prefs below: 42 as flcnt, and the title and game as
        // stitle and sgame.
        val account = server.state.twitch("streamer").apply { followers = 42; title = "Morning run"; gameName = "Just Chatting" }
        account.overlays.add("ovl-1")
        // The stored ingestionAddress is checked below to be this template without its last
        // segment, the {stream_key} placeholder.
        server.state.addIngest("Local", "rtmp://127.0.0.1:1935/app/{stream_key}")
        val jobs = RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

        val token = signIn(R.id.twitchLogin)
        // Sign-in counts as finished once exactly two jobs are pending and the web login is
        // hidden.
        awaitMain("navigateBack") { jobs.allPendingJobs.size == 2 && webLoginHidden() }

        val prefs = FireStream.prefs
        assertEquals(token, prefs.getString("setok").get())
        assertEquals(account.id, prefs.getString("scid").get())
        // Twitch sign-in stores chatPrmId 1; the YouTube test expects 2, and a failed YouTube
        // sign-in leaves 0.
        assertEquals(1, prefs.getInteger("chatPrmId").get())
        assertEquals(42L, prefs.getLong("flcnt").get())
        assertEquals("Morning run", prefs.getString("stitle").get())
        assertEquals("Just Chatting", prefs.getString("sgame").get())
        val channel = FireStream.database!!.meChannelDao().getChannel(account.id).blockingGet()
        assertEquals(account.streamKey, channel.streamKey)
        assertEquals("rtmp://127.0.0.1:1935/app", channel.ingestionAddress)
        // The assertion's message ties the missing brb module to a 410 answer from the server.
        assertNull("no smart-stream module (410)", FireStream.database!!.brbDao().getBrbModule(account.id))

        // The job's token carries the "Bearer " prefix, while the setok pref holds the bare token.
        val badges = jobs.getPendingJob(9662)!!
        assertEquals("Bearer $token", badges.extras.getString("setok"))
        assertEquals("https://mobile-api.example/api/v1/badges/${account.providerId}", badges.extras.getString("pvdrUrl"))
        // For this second job, only its presence is checked.
        assertNotNull(jobs.getPendingJob(3982))

        // Home starts with the first overlay stored as ActOvr, and the lobby finishes itself.
        awaitStarted(HomeActivity::class.java)
        assertEquals("ovl-1", prefs.getString("ActOvr").get())
        assertTrue(activity.isFinishing)

        // The home screen sign-in starts: its web overlay shows the channel's overlay page, and
        // once the preview's surface is handed over, the go-live button takes taps.
        val service = streamingDevice()
        try {
            // nextStartedActivity takes the Home intent that awaitStarted only peeked at.
            val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            // The preview's surface is handed over by calling the listener directly, with a 1280 ×
            // 720 size.
            home.findViewById<GLTextureView>(R.id.glTextureView).onSurfaceTextureAvailable(SurfaceTexture(false), 1280, 720)
            // Runs for 3 s of real time. Each step advances the main looper by 20 ms and sleeps 20
            // ms, so other threads also make progress.
            val end = System.currentTimeMillis() + 3000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                Thread.sleep(20)
            }
            // single() fails if the service's window manager holds no WebView or more than one.
            val web = Shadow.extract<ShadowWindowManagerImpl>(service.get().windowManager).views.filterIsInstance<WebView>().single()
            // The expected URL is the overlay URL with the hide and progress flags, compared after
            // ServerOverride.rewrite.
            val overlay = StreamCoreUtils.buildOverlayUrl("ovl-1", account.apiToken) + "?mshide=true&msprogress=false"
            assertEquals(ServerOverride.rewrite(overlay), shadowOf(web).lastLoadedUrl)
            // Fetches the loaded page from the server and checks that it names the overlay.
            val page = OkHttpClient().newCall(Request.Builder().url(shadowOf(web).lastLoadedUrl).build()).execute()
            assertTrue(page.body!!.string().contains("id=\"ovl-1\""))
            assertTrue("go-live enabled", home.findViewById<View>(R.id.goLiveButton).isEnabled)
        } finally {
            service.destroy()
        }
    }

    @Test
    fun inCompanionModeSignInGoesThroughTheOverlayPermissionToTheCompanion() {
        server.state.twitch("streamer").overlays.add("ovl-1")
        // Companion mode is on and the overlay right is off, so after sign-in the lobby must stop
        // at the overlay permission page.
        FireStream.prefs.getBoolean("compOnKey").set(true)
        ShadowSettings.setCanDrawOverlays(false)

        signIn(R.id.twitchLogin)
        val nav = Navigation.findNavController(activity, R.id.lobby_nav_host_fragment)
        awaitMain("the overlay permission page") { nav.currentDestination?.id == R.id.permissionDrawFragment }
        // The right is granted before the click, so after the settings intent the flow goes on to
        // CompanionActivity.
        ShadowSettings.setCanDrawOverlays(true)
        activity.findViewById<View>(R.id.permissionButton).performClick()
        // This takes the settings intent, so awaitStarted then peeks at the one after it.
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(activity).nextStartedActivity.action)
        awaitStarted(CompanionActivity::class.java)
    }

    @Test
    fun deniedCameraShowsThePermissionPage() {
        server.state.twitch("streamer")
        // Overrides the grant made in grantPermissions for this test only.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)

        signIn(R.id.twitchLogin)
        awaitStarted(DexterActivity::class.java)
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val request = shadowOf(dexter).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // Delivers the denial by hand, as the user would in Dexter's dialog.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val page = activity.getString(R.string.permission_cam_mic)
        // The permission page is found by its text anywhere in the lobby's view tree.
        awaitMain("the permission page") {
            ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, page, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
        }
    }

    @Test
    fun refusedStreamKeyShowsItsMessage() {
        // Without this scope the server refuses the stream key, so no channel may be stored.
        val account = server.state.twitch("nokey").apply { scopes.remove("channel:read:stream_key") }

        signIn(R.id.twitchLogin)
        val message = activity.findViewById<TextView>(R.id.loginMessage)
        awaitMain("the message") { message.isShown }

        assertEquals(activity.getString(R.string.unable_twitch_connect), message.text.toString())
        assertNull(FireStream.database!!.meChannelDao().getChannel(account.id).blockingGet())
    }

    @Test
    fun youTubeSignInStoresTheChannelAndIdentifiesTheUser() {
        val account = server.state.youtube("tuber").apply { followers = 1234 }

        val token = signIn(R.id.youtubeLogin)
        awaitMain("navigateBack") { FireStream.prefs.getInteger("chatPrmId").get() == 2 && webLoginHidden() }

        val prefs = FireStream.prefs
        assertEquals(token, prefs.getString("setok").get())
        assertEquals(account.id, prefs.getString("scid").get())
        assertEquals(1234L, prefs.getLong("flcnt").get())
        // tknTime must lie more than 3,000,000 ms, or 50 minutes, ahead of now.
        assertTrue(prefs.getLong("tknTime").get() > System.currentTimeMillis() + 3_000_000)
        assertEquals("youtube", FireStream.database!!.meChannelDao().getChannel(account.id).blockingGet().provider)

        val analytics = server.analytics
        // Reads the recorder under its own monitor and waits for both the user entry keyed by the
        // account id and at least one event.
        awaitMain("the analytics posts") { synchronized(analytics) { analytics.users.containsKey(account.id) && analytics.events.isNotEmpty() } }
        assertEquals("Mobile App: Connected with Twitch/YouTube", analytics.events[0].get("event").asString)
    }

    @Test
    fun youTubeAccountWithoutChannelShowsItsMessage() {
        // The account has no channel, so sign-in ends with its message and chatPrmId stays 0.
        server.state.youtube("nochannel").apply { nullChannel = true }

        signIn(R.id.youtubeLogin)
        val message = activity.findViewById<TextView>(R.id.loginMessage)
        awaitMain("the message") { message.isShown }

        assertEquals(activity.getString(R.string.youtube_null_channel), message.text.toString())
        assertEquals(0, FireStream.prefs.getInteger("chatPrmId").get())
    }
}
