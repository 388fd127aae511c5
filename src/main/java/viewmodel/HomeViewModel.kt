package viewmodel

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.melnolor.firestream.data.model.helix.Alert
import com.melnolor.firestream.data.model.chat.ChatMsg
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.data.model.MeChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import utils.DisplayUtils

/**
 * The home screen's state: the stored channel and its chat and alerts from the database, the
 * display and orientation, the panels' and controls' flags, and the smart-stream server the
 * channel's region picks.
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    /** The signed-in channel (pref scid); null without a database. */
    val meChannel: LiveData<MeChannel>? =
        FireStream.database?.meChannelDao()?.getChannelLive(FireStream.prefs.getString("scid").get())
    private val alerts: LiveData<List<Alert>>? = FireStream.database?.alertDao()?.getAllAlerts()
    private val chatMessages: LiveData<List<ChatMsg>>? = FireStream.database?.chatDao()?.observeChatMsgs()

    private val displaySize = Point()
    private var displayInfo: DisplayUtils.DisplayInfo? = null
    private var landscape = false
    private var orientation = 0
    private var altOrientation = 0

    private var chatVisible = false
    private var alertsHidden = true
    private var alertsSkipped = false
    private var audioMuted = false
    private var videoMuted = false
    private var live = false
    private var mirrored = false
    private var flashOn = false
    private var filtersEnabled = false
    private var surfaceReady = false
    private var drawerReady = false
    private var streaming = false
    private var foreground = true
    private var paused = false
    private var streamingInBackground = false
    private var remoteConfig: FirebaseRemoteConfig? = null

    // Smart streaming: the channel's ingest server, its key and the token of the region's server
    var ingestionAddress: String? = null
    var streamKey: String? = null
    var streamToken: String? = null

    /** Which smart-stream server the region uses: 1 and 2 the two US ones, anything else Europe. */
    var mode = 0

    /** The ingest region: the first label of the ingest host, e.g. live-sjc for live-sjc.example.tv. */
    val region: String?
        get() = ingestionAddress?.let { Uri.parse(it).host?.substringBefore('.') }

    fun alerts() = alerts
    fun chatMessages() = chatMessages

    fun getDisplaySize() = displaySize
    fun setDisplayInfo(info: DisplayUtils.DisplayInfo) {
        displayInfo = info
    }

    fun isLandscape() = landscape
    fun setLandscape(landscape: Boolean) {
        this.landscape = landscape
    }

    fun orientation() = orientation
    fun setOrientation(orientation: Int) {
        this.orientation = orientation
    }

    fun altOrientation() = altOrientation
    fun setAltOrientation(orientation: Int) {
        altOrientation = orientation
    }

    /** Locked while the screen is held in sensor landscape by the orientation toggle. */
    fun isOrientationLocked() = orientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

    /** The pager page that shows the stream as the audience sees it. */
    fun currentTab() = AUDIENCE_TAB

    fun isChatVisible() = chatVisible
    fun setChatVisible(visible: Boolean) {
        chatVisible = visible
    }

    fun isAlertsHidden() = alertsHidden
    fun setAlertsHidden(hidden: Boolean) {
        alertsHidden = hidden
    }

    fun isListVisible() = !alertsHidden

    fun setAlertsSkipped(skipped: Boolean) {
        alertsSkipped = skipped
    }

    fun isAudioMuted() = audioMuted
    fun setAudioMuted(muted: Boolean) {
        audioMuted = muted
    }

    fun isVideoMuted() = videoMuted
    fun setVideoMuted(muted: Boolean) {
        videoMuted = muted
    }

    fun setLive(live: Boolean) {
        this.live = live
    }

    fun isMirrored() = mirrored
    fun setMirrorCam(mirrored: Boolean) {
        this.mirrored = mirrored
    }

    fun isFlashOn() = flashOn
    fun setFlashOn(on: Boolean) {
        flashOn = on
    }

    fun getCurrentCamera() = DEFAULT_CAMERA
    fun getDefaultCamera() = DEFAULT_CAMERA

    fun areFiltersEnabled() = filtersEnabled
    fun setFiltersEnabled(enabled: Boolean) {
        filtersEnabled = enabled
    }

    /** The camera can be opened once the user has granted it. */
    fun isCameraReady() = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA) ==
        PackageManager.PERMISSION_GRANTED

    fun isPreviewReady() = surfaceReady
    fun setSurfaceReady(ready: Boolean) {
        surfaceReady = ready
    }

    /** A muted video keeps its preview stopped. */
    fun shouldStartPreview() = !videoMuted

    /** The preview sits at the top in portrait when the display has a cutout. */
    fun shouldAlignCamera() = !landscape && displayInfo?.hasCutout == true

    /** In landscape the controls move off the rounded edge of a curved display. */
    fun shouldShiftControls() = landscape && displayInfo?.hasCurvedEdges == true

    fun setDrawerReady(ready: Boolean) {
        drawerReady = ready
    }

    fun setStreaming(streaming: Boolean) {
        this.streaming = streaming
    }

    fun setForeground(foreground: Boolean) {
        this.foreground = foreground
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    fun setStreamingInBackground(background: Boolean) {
        streamingInBackground = background
    }

    fun setRemoteConfig(config: FirebaseRemoteConfig) {
        remoteConfig = config
    }

    fun channelRepository() = ChannelRepository()

    /** Brings the stored channel's profile up to date from the backend. */
    class ChannelRepository {
        suspend fun refresh() = withContext(Dispatchers.IO) {
            try {
                val dao = FireStream.database!!.meChannelDao()
                val stored = dao.getChannel(FireStream.prefs.getString("scid").get()).blockingGet() ?: return@withContext
                val fetched = FireStream.seApiService.getMeChannel(FireStream.prefs.getString("setok").get())
                if (fetched.id != stored.id) return@withContext
                stored.username = fetched.username ?: stored.username
                stored.displayName = fetched.displayName ?: stored.displayName
                stored.email = fetched.email ?: stored.email
                stored.avatar = fetched.avatar ?: stored.avatar
                stored.apiToken = fetched.apiToken ?: stored.apiToken
                dao.insertChannel(stored)
            } catch (e: Exception) {
                Logger.tag("HomeViewModel").exception(e)
            }
        }
    }

    companion object {
        const val AUDIENCE_TAB = 2
        const val DEFAULT_CAMERA = 0
    }
}
