/*
 * Runs the live-streaming screen: a camera preview on a GL texture view, a three-page control
 * pager, chat and alert lists and a locked drawer, all steering StreamService through the
 * StreamConnection in binder. onResume checks permissions and reaches updateLiveState, which binds
 * the service. onServiceReady attaches the preview, restores settings and sets up smart streaming,
 * and onPause unbinds again. A go-live tap enters startStream, whose coroutine picks a custom
 * RTMP, fallback or backend-approved smart start, and the service answers through numbered codes
 * in onMessage. HomeViewModel and FireStream.prefs keys such as "live", "smartStSett" and
 * "CamMirror" hold the shared state, so many steps rely on another step having written a key
 * first.
 */
package com.melnolor.firestream.home

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.ContentObserver
import android.graphics.Color
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PersistableBundle
import android.os.PowerManager
import android.provider.Settings
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import androidx.viewpager.widget.ViewPager
import app.alerts.AlertAdapter
import app.drawer.LobbyActivityContext
import app.drawer.OverflowMenuItem
import app.drawer.ViewPagerAdapter
import app.drawer.toggleItem
import app.result.ApiForbidden
import app.result.ApiSuccess
import app.stream.StreamConnection
import app.time.DateUtils
import app.twitchchat.ChatAdapter
import app.youtube.YouTubeLiveApi
import builders.DrawerItemBuilder
import builders.drawer
import builders.expandableItem
import builders.primaryItem
import builders.secondaryItem
import com.airbnb.lottie.LottieAnimationView
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.heapanalytics.android.internal.HeapInternal
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.data.model.MeChannel
import com.melnolor.firestream.data.model.chat.ChatMsg
import com.melnolor.firestream.data.model.helix.Alert
import com.melnolor.firestream.data.model.twitch.ChannelInfo
import com.melnolor.firestream.data.model.youtube.SnippetYt
import com.melnolor.firestream.data.model.youtube.YouTubeStreamInfo
import com.melnolor.firestream.lobby.LobbyActivity
import com.melnolor.firestream.streamcore.StreamCoreUtils
import com.melnolor.firestream.streamcore.StreamService
import com.melnolor.firestream.streamcore.camera.CameraOverlayView
import com.melnolor.firestream.streamcore.engine.GLTextureView
import com.melnolor.firestream.ui.SpaceItemDecoration
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.model.SwitchDrawerItem
import com.ogaclejapan.smarttablayout.SmartTabLayout
import common.SmartStreamListener
import events.CameraErrorEvent
import events.EventHub
import events.KeepAwakeEvent
import events.Subscriptions
import events.manageSubscription
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.ArrayList
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import menu.popupMenu
import notification.AppSnackbar
import notification.SnackbarDuration
import notification.SnackbarType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import overlay.AudiencePreviewOverlay
import overlay.OverlayListener
import sections.sectionHeader
import state.StreamState
import toast.AppToaster
import ui.CustomRtmpDialogIds
import utils.DisplayUtils
import utils.KeyboardHelper
import utils.LayoutHelper
import utils.getViews
import view.AutoFitTextureView
import viewmodel.HomeViewModel

class HomeActivity : LobbyActivityContext(), View.OnClickListener, SmartStreamListener,
    AdapterView.OnItemSelectedListener {

    /**
     * Holds the display size, orientation, panel visibility, camera choice and the observed
     * channel. onCreate assigns it before anything reads it, and the activity and its helpers read
     * and write it constantly.
     */
    lateinit var homeViewModel: HomeViewModel
    /**
     * Connection to StreamService, created in onCreate before any other step touches it. Almost
     * every control and callback goes through it, so any path reached before onCreate would throw
     * on this lateinit.
     */
    lateinit var binder: StreamConnection
    /**
     * Read once, when the activity is constructed, from the "setok" preference. Backend calls send
     * it as it is, and binder.login gets it with a leading "Bearer " removed.
     */
    val apiToken: String = FireStream.prefs.getString("setok").get()
    // 1: Twitch, 2: YouTube
    private val streamMode: Int = FireStream.prefs.getInteger("chatPrmId").get()
    var overlaysEnabled: Boolean = false
    var lastStateTime: Long = -1L
    var lastEventTime: Long = -1L
    /**
     * Raised only while onStopStream runs streamStopEvent. Message 3 checks it and shows no error
     * dialog while it is set.
     */
    private var overlayDialogShown: Boolean = false
    /**
     * Size of the last chat list delivered by onChatMessagesLoaded. The scroll-to-latest button
     * uses it as its scroll target.
     */
    private var listItemCount: Int = 0
    private var isCamMirrored = false
    private var isBluetoothConnected = false
    private var btAudioActive = false
    /**
     * True while the chat list shows its last rows. Only then do new chat rows scroll into view.
     * When it is false and chat is visible, the scroll-to-latest button is shown instead.
     */
    private var autoScrollEnabled = true
    /**
     * The Bluetooth receiver acts on a SCO state change only while this is true, and clears it
     * after acting. The stop dialog's Yes path also clears it.
     */
    var isStreaming: Boolean = false
    /**
     * Built by setupNavigationDrawer. If that build fails it stays unset, which
     * isDrawerInitialized detects by catching the lateinit access error.
     */
    lateinit var mDrawer: Drawer
    private lateinit var audienceSubscription: Job
    /**
     * The most recent alert-box settings request. It is cancelled before a new one is launched, so
     * overlapping taps do not race to send their states.
     */
    private lateinit var alertBoxToggleJob: Job
    /**
     * The most recent alert replay. It is cancelled before the next tap launches a replay.
     */
    private lateinit var alertReplyToggleJob: Job
    private lateinit var audioManager: AudioManager
    /**
     * The coroutine that startStream launches. The stop dialog cancels it and checks isActive on
     * it, and cancelStreamJob cancels it too. Each check first asks whether the lateinit was ever
     * assigned.
     */
    private lateinit var launchStream: Job
    private lateinit var eventSubscription: SwitchDrawerItem
    /**
     * Set by applyWindowInsets. The dialog placement code reads systemWindowInsetTop from it, so a
     * dialog built before the first insets pass throws there and lands in that dialog's catch
     * block.
     */
    private lateinit var currentInsets: WindowInsets
    /**
     * One adapter instance serves the alert list from onCreate onwards. applyOrientation assigns
     * it to the list again at its end, which makes every row bind afresh.
     */
    private var alertAdapter: AlertAdapter = AlertAdapter()
    /**
     * Created in onCreate. toggleOrientationLock enables it only while landscape is locked, and
     * onDestroy disables it.
     */
    private lateinit var orientationListener: OrientationEventListener
    /**
     * Filled lazily by findCachedView and never cleared. A view that is removed and re-inflated
     * under the same id would still be answered from the old cache entry.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    private var chatAdapter: ChatAdapter = ChatAdapter()
    /**
     * A single reusable ConstraintSet. applyPreviewConstraints clones the root layout into it
     * before each change, so constraints from an earlier pass never carry over.
     */
    private val constraintSet = ConstraintSet()
    /**
     * Drawer switch for Bluetooth audio. The SCO receiver updates it and assumes the drawer code
     * has already assigned it.
     */
    lateinit var btItem: SwitchDrawerItem
    /**
     * When assigned and checked, startStream sends the stream to the custom RTMP URL and skips the
     * smart and fallback paths.
     */
    lateinit var rtmpDrawerItem: SwitchDrawerItem
    private var audiencePreviewOverlay: AudiencePreviewOverlay? = null
    /**
     * setSmartStreamEnabled sets its description to "30 fps" when smart streaming turns on, but
     * only if the menu item was ever assigned.
     */
    lateinit var fpsOverflowMenu: OverflowMenuItem

    /**
     * True from a go-live tap until stopLoadingAnimation or a stop. Together with
     * binder.isStreaming it decides whether a tap starts a stream or asks to stop it.
     */
    private var animationStarted = false
    private var backgroundJob: Job? = null
    private var streamTaskCancelled = false
    private var streamState: StreamState? = null
    private var adsPresenter: SwitchDrawerItem? = null
    private lateinit var referrerClient: InstallReferrerClient
    /**
     * Set true when message 12 starts the Twitch live check, and cleared by messages 8 and 3
     * through cameraAvailable. isScoStarted returns it, and the check loop ends as soon as it
     * reads false.
     */
    var cameraReady: Boolean = false
    private var isChatEnabled = false
    private var isStreamOffline = false

    private lateinit var timeTolive: Job
    /**
     * Latch flags for the orientation listener. Each degree window acts once, and only entering
     * the opposite window re-arms it, so jitter inside one window does not resend the overlay.
     */
    private var isCameraReadyOrientation = false
    private var isPreviewReadyOrientation = false
    /**
     * The popup opened by the features button. dismissPopups closes it on every other click and
     * sets it back to null.
     */
    private var featuresPopup: androidx.appcompat.widget.PopupMenu? = null

    /** Focus, mirror, rotation and stop for the camera features menu and the stall check. */
    val task: CameraTask? by lazy { CameraTask(this) }

    // The views the orientation code reaches by the names of an older layout
    private val iv_start_anim get() = findViewById<ImageView>(R.id.goLiveButton)
    /**
     * Each of these getters runs findViewById on every read, with no caching. Before
     * setContentView, or when an id is absent from the layout, the result is null despite the
     * platform type, which is why some callers wrap them in ?.let.
     */
    private val tv_toggle_events get() = findViewById<TextView>(R.id.controlsAlerts)
    private val tv_toggle_chat get() = findViewById<TextView>(R.id.controlsChat)
    private val main_container get() = findViewById<ConstraintLayout>(R.id.main_container)
    private val texture get() = findViewById<GLTextureView>(R.id.glTextureView)
    private val controls get() = findViewById<FrameLayout>(R.id.controls)
    /**
     * recycler_view is the alert list (alertList) and recycler_view_alerts is the chat list
     * (chat_list). The orientation code sizes them by these names.
     */
    private val recycler_view get() = findViewById<RecyclerView>(R.id.alertList)
    private val recycler_view_alerts get() = findViewById<RecyclerView>(R.id.chat_list)
    private val reset get() = findViewById<Button>(R.id.scroll_to_latest)
    private val id_wrapper get() = findViewById<View>(R.id.id_wrapper)
    private val pager get() = findViewById<ViewPager>(R.id.viewpager)
    private val panel get() = findViewById<ConstraintLayout>(R.id.set_stream_info_dialog)

    /** A view of the screen by id, looked up once it is there. */
    fun findCachedView(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }

    /**
     * Maps overlay UI callbacks onto the binder and the activity. onDestroy sets it to null, so a
     * callback arriving through ?. afterwards does nothing.
     */
    private var drawerListener: OverlayListener? = object : OverlayListener {
        override fun onResetCamera() {
            binder.resetCamera()
        }

        override fun onSwitchCamera() = binder.switchCamera()

        override fun onStartPreview() = binder.start()

        override fun onStopStream() {
            // The flag is up only for the duration of streamStopEvent, and the overlays flag is
            // cleared once the stop is done.
            overlayDialogShown = true
            streamStopEvent(true)
            overlayDialogShown = false
            overlaysEnabled = false
        }

        override fun onSyncCamera() {
            // The mirror state is reset only when the stream is not live. Both the view model and
            // the preference are reset, so a later restoreSettings cannot bring mirroring back.
            binder.syncCamera()
            if (!binder.isLive) {
                homeViewModel.setMirrorCam(false)
                FireStream.prefs.getBoolean("CamMirror").set(false)
            }
        }

        override fun onStartStream() {
            startStream()
        }
        override fun onOpenDrawer() {
            openDrawer()
        }
    }

    /**
     * Marks the surface ready in the view model and retries startPreviewIfReady. That method
     * attaches the view only once the view model reports both camera and preview ready, so
     * whichever of this callback and onServiceReady comes second does the attaching.
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            homeViewModel.setSurfaceReady(true)
            startPreviewIfReady()
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        // Streaming stops before the surface goes away. Returning true tells TextureView to
        // release the SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            homeViewModel.setSurfaceReady(false)
            binder.stopStreaming()
            return true
        }
    }

    /**
     * Registered in onResume for SCO audio state updates and unregistered in onPause. A missing
     * extra reads as -1, which matches no branch and is ignored.
     */
    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val state = intent?.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)
            when (state) {
                // The "btAudio" preference and the drawer switch change only when isStreaming is
                // set. A connect while it is false only reaches the log inside the branch, and the
                // log is skipped too.
                AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                    if (isStreaming) {
                        isStreaming = false
                        StreamCoreUtils.logDebug("Bluetooth HFP Headset is connected")
                        FireStream.prefs.getBoolean("btAudio").set(true)
                        btItem.apply {
                            this.isSwitchEnabled = true
                            mDrawer.updateItem(this)
                            AppToaster.makeText(this@HomeActivity, "BT Audio is connected", Toast.LENGTH_LONG, AppToaster.SUCCESS).show()
                        }
                    }
                }

                AudioManager.SCO_AUDIO_STATE_CONNECTING -> {
                    StreamCoreUtils.logDebug("Bluetooth HFP Headset is connecting")
                }
                // While streaming, the switch is turned off and a toast is shown. The lines after
                // that run on every disconnect.
                AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> {
                    if (isStreaming) {
                        isStreaming = false
                        btItem.apply {
                            this.isSwitchEnabled = true
                            this.isChecked = false
                            mDrawer.updateItem(this)
                            AppToaster.makeText(this@HomeActivity, "BT Audio Disconnected", Toast.LENGTH_LONG, AppToaster.ERROR).show()
                        }
                    }
                    // Logging, re-enabling and the pref reset run on every disconnect, streaming or
                    // not.
                    StreamCoreUtils.logDebug("Bluetooth HFP Headset is disconnected")
                    val item = btItem
                    item.isEnabled = true
                    FireStream.prefs.getBoolean("btAudio").set(false)
                }
                // The preference is cleared on every error, while the switch reset and the toast
                // happen only while isStreaming is set.
                AudioManager.SCO_AUDIO_STATE_ERROR -> {
                    StreamCoreUtils.logDebug("Bluetooth HFP Headset is in error state")
                    if (isStreaming) {
                        isStreaming = false
                        btItem.apply {
                            this.isSwitchEnabled = true
                            this.isChecked = false
                            mDrawer.updateItem(this)
                            AppToaster.makeText(this@HomeActivity, "BT Audio Error", Toast.LENGTH_LONG, AppToaster.ERROR).show()
                        }
                    }
                    FireStream.prefs.getBoolean("btAudio").set(false)
                }
            }
        }
    }

    /**
     * Copied once in onCreate from the display size. applyOrientation rebuilds the view model's
     * display size from it on each orientation change.
     */
    private var screenSize = Point(0, 0)

    // Hands orientation back to the user once system auto-rotate is switched on
    private val rotationObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            if (Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
            }
        }
    }
    
    /**
     * Any Throwable during the build, such as a missing toolbar, marks the drawer not ready and
     * leaves mDrawer unset. The drawer indicator is turned off and the drawer is locked closed, so
     * swipes never open it and only openDrawer does.
     */
    private fun setupNavigationDrawer() {
        try {
            mDrawer = drawer {
                // The toolbar must already be in the layout, or this throws into the catch
                // below.
                toolbar = (findCachedView(CustomRtmpDialogIds.toolbar) as Toolbar?)!!
                closeOnClick = false
                displayBelowStatusBar = true
                sliderBackgroundColorRes = R.color.dark_indigo_three
                translucentNavigationBar = false
                translucentStatusBar = false
                headerDivider = false
                actionBarDrawerToggleAnimated = false
                headerViewRes = R.layout.nav_header
                headerPadding = false

                sectionHeader(R.string.settings, DimSectionHeaderSetup)
                expandableItem(R.string.settings_desc, null, SettingsExpandableBuilder(this@HomeActivity))
                primaryItem(R.string.discord, null, DiscordItemBuilder(this@HomeActivity))
                primaryItem(R.string.licenses, null, LicensesItemBuilder(this@HomeActivity))
                primaryItem(R.string.sign_out, null, PrimaryItemInit(this@HomeActivity))
                secondaryItem("", null, SecondaryItemDisabler)
                secondaryItem("App Version : 2.2.9", null, SecondaryItemStyler)
                onNavigationClick(DrawerToggleClick(this@HomeActivity))
                onClosed(PagerClickHandler(this@HomeActivity))
            }
            
            // The gesture lock does not stop programmatic opening, which openDrawer relies on.
            mDrawer.actionBarDrawerToggle?.isDrawerIndicatorEnabled = false
            mDrawer.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            homeViewModel.setDrawerReady(true)
        } catch (e: Throwable) {
            homeViewModel.setDrawerReady(false)
        }
    }

    /**
     * Disconnects the binder on every call. The "audience" preference makes the overlay visible
     * only on the first call ever, and later calls only disconnect.
     */
    fun showAudienceOverlay() {
        binder.disconnect()

        // Shown only the first time
        if (!FireStream.prefs.getBoolean("audience", false).get()) {
            FireStream.prefs.getBoolean("audience").set(true)
            audiencePreviewOverlay?.visible = true
        }
    }

    /**
     * Tells the user once that smart streaming is off. The dialog sits just under the top bar and
     * closes itself after 10000 ms, then marks "ftSmartStOff" so applySmartStreaming never offers
     * it again, turns streaming off in the binder and refreshes. A failure while building the
     * dialog is logged, and the binder is refreshed without the dialog.
     */
    private fun showSteadyStreamOffDialog() {
        try {
            val overlaysDialogLayout = layoutInflater.inflate(R.layout.steady_stream_off, null)
            val overlaysDialog =
                AlertDialog.Builder(this)
                    .setView(overlaysDialogLayout)
                    .create()
            overlaysDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            overlaysDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val title = overlaysDialogLayout.findViewById<TextView>(R.id.steady_off_title)
            title.text = SpannableString(getString(R.string.smart_stream_off)).apply {
                // Characters 13 to 16 (the end index is exclusive) become superscript at half
                // size. A title shorter than 17 characters makes setSpan throw, and the outer
                // catch handles that.
                setSpan(SuperscriptSpan(), 13, 17, 0)
                setSpan(RelativeSizeSpan(0.5f), 13, 17, 0)
            }
            val wm = overlaysDialog.window?.attributes
            val actionBarSize = resources.getDimensionPixelSize(R.dimen.top_bar_height)
            // Place the dialog just below the top bar
            binder.getLayoutParams()?.let {
                // Worked example: layout y 0, top bar 168 px, status inset 72 px and 4 dp at
                // density 3 (12 px) put the dialog at y = 252.
                wm?.y = it.y + actionBarSize + currentInsets.systemWindowInsetTop + DisplayUtils.dpToPx(this, 4.0f).roundToInt()
            } ?: run {
                // Without binder layout params, the status-bar inset is not added: with the same
                // numbers the dialog goes to y = 180.
                wm?.y = actionBarSize + DisplayUtils.dpToPx(this, 4.0f).roundToInt()
            }
            wm?.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            overlaysDialog.show()
            // The size is set after show() so the dialog's own layout pass does not override these
            // dimensions.
            overlaysDialog.window?.setLayout(
                resources.getDimensionPixelSize(
                    R.dimen.smart_off_first_time_dialog_width
                ),
                resources.getDimensionPixelSize(
                    R.dimen.smart_off_first_time_dialog_height
                )
            )

            // The delayed task runs even if the activity has paused or finished in the meantime.
            // Any failure inside it, such as dismissing a dialog whose window is gone, is
            // swallowed.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    try {
                        overlaysDialog.dismiss()
                        FireStream.prefs.getBoolean("ftSmartStOff").set(true)
                        binder.setStreaming(false)
                        binder.refresh()
                    } catch (exception: Exception) {
                    }
                },
                10000
            )
        } catch (exception: Exception) {
            StreamCoreUtils.logError(exception)
            binder.refresh()
        }
    }

    /**
     * Mirror of the off dialog for when smart streaming becomes available. When it closes, it
     * marks "ftSmartSt" and turns streaming on in the binder rather than off.
     */
    private fun showSteadyStreamOnDialog() {
        try {
            val overlaysDialogLayout = layoutInflater.inflate(R.layout.steady_stream_on, null)
            val overlaysDialog =
                AlertDialog.Builder(this)
                    .setView(overlaysDialogLayout)
                    .create()
            overlaysDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            overlaysDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val title =
                overlaysDialogLayout.findViewById<TextView>(R.id.steady_on_title)
            title.text = SpannableString(getString(R.string.smart_stream_on)).apply {
                setSpan(SuperscriptSpan(), 13, 17, 0)
                setSpan(RelativeSizeSpan(0.5f), 13, 17, 0)
            }
            val wm = overlaysDialog.window?.attributes
            val actionBarSize = resources.getDimensionPixelSize(R.dimen.top_bar_height)
            // Place the dialog just below the top bar
            binder.getLayoutParams()?.let {
                wm?.y = it.y + actionBarSize + currentInsets.systemWindowInsetTop + DisplayUtils.dpToPx(this, 4.0f).roundToInt()
            } ?: run {
                wm?.y = actionBarSize + DisplayUtils.dpToPx(this, 4.0f).roundToInt()
            }
            wm?.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            overlaysDialog.show()
            overlaysDialog.window?.setLayout(
                resources.getDimensionPixelSize(
                    R.dimen.smart_on_first_time_dialog_width
                ),
                resources.getDimensionPixelSize(
                    R.dimen.smart_on_first_time_dialog_height
                )
            )

            Handler(Looper.getMainLooper()).postDelayed(
                {
                    try {
                        overlaysDialog.dismiss()
                        FireStream.prefs.getBoolean("ftSmartSt").set(true)
                        binder.setStreaming(true)
                        binder.refresh()
                    } catch (exception: Exception) {
                    }
                },
                10000
            )
        } catch (exception: Exception) {
            StreamCoreUtils.logError(exception)
            binder.refresh()
        }
    }


    /**
     * Long toast in the default style for a string resource id.
     */
    fun showMessage(message: Int) =
        AppToaster.makeText(
            this,
            getString(message),
            Toast.LENGTH_LONG,
            AppToaster.DEFAULT_STYLE
        ).show()

    @SuppressLint("InflateParams")
    private fun showStopStreamDialog() {
        try {
            binder.disconnect()

            val stopStreamDialog = layoutInflater.inflate(R.layout.stop_stream_dialog, null)
            val overlaysDialog = AlertDialog.Builder(this)
                .setView(stopStreamDialog)
                .setCancelable(false)
                .create()

            overlaysDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            stopStreamDialog.findViewById<TextView>(R.id.close_stream_yes_button).setOnClickListener { view ->
                FireStream.prefs.getBoolean("goLvForStop").set(true)
                FireStream.prefs.getBoolean("goLvForStopEL").set(false)

                overlaysDialog.dismiss()
                stopLoadingAnimation()
                // All three paths end with onStopStream and a refresh. Only a start job that is
                // still running is cancelled, and that cancel runs in its own coroutine so the
                // click handler never waits on cancelAndJoin.
                if (this::launchStream.isInitialized) {
                    if (launchStream.isActive) {
                        StreamCoreUtils.logInfo("launchStream.cancel()")
                        GlobalScope.launch(mainDispatcher.plus(coroutineContext)) {
                            launchStream.cancelAndJoin()
                        }
                        drawerListener?.onStopStream()
                        binder.refresh()
                        isStreaming = false
                        return@setOnClickListener
                    }
                    drawerListener?.onStopStream()
                    binder.refresh()
                    return@setOnClickListener
                }
                drawerListener?.onStopStream()
                binder.refresh()
            }
            stopStreamDialog.findViewById<TextView>(R.id.close_stream_no_button).setOnClickListener { view ->
                overlaysDialog.dismiss()
                binder.refresh()
            }

            overlaysDialog.show()
        } catch (ignore: Exception) {
            // A refresh that fails inside this recovery is swallowed as well, so no error from the
            // dialog escapes the caller.
            StreamCoreUtils.logError(ignore)
            try {
                binder.refresh()
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * Adds the advanced section and the companion toggle for streamMode 1 only.
     * onMeChannelReceived calls this directly and again through refreshChannelUi 300 ms later. The
     * identifier check makes the second call a no-op once the toggle exists.
     */
    private fun addDrawerItems() {
        // the position is checked only once the drawer exists
        if (isDrawerInitialized() && (mDrawer.getPosition(2131230882L) == -1)) {
            // Both new rows go right after the settings item. If it sits at 2, the header goes to
            // 3 and the toggle to 4.
            val tempPos = mDrawer.getPosition(2131230928L)
            // If the settings item is missing, getPosition answers -1, as the check above relies
            // on, and the two rows go to positions 0 and 1.
            DrawerItemBuilder(this).apply {
                if (streamMode == 1) {
                    mDrawer.addItemAtPosition(
                        sectionHeader(
                            R.string.advanced_settings,
                            DimSectionHeaderSetup
                        ),
                        tempPos + 1
                    )

                    mDrawer.addItemAtPosition(
                        toggleItem(R.string.companion, R.string.companion_info) {
                            identifier = 2131230882L
                            checked = false
                            descriptionTextColorRes = R.color.white_50
                            textColorRes = R.color.md_white_1000
                            selectable = false
                            onToggled(ToggleItemClickHandler(
                                this,
                                this@HomeActivity
                            ))
                        },
                        tempPos + 2
                    )
                }

            }
        }
    }

    /**
     * Disconnects the binder, fades in the overlay panel, then focuses its text field and opens
     * the keyboard on it.
     */
    private fun showEditTextOverlay() {
        binder.disconnect()
        findViewById<ConstraintLayout>(CustomRtmpDialogIds.overlayPanel)
            .apply {
                startAnimation(AnimationUtils.loadAnimation(this@HomeActivity, android.R.anim.fade_in))
                visibility = View.VISIBLE
            }
        findViewById<EditText>(CustomRtmpDialogIds.overlayEditText).requestFocus()
        KeyboardHelper.show(findViewById<EditText>(CustomRtmpDialogIds.overlayEditText))
    }

    /**
     * Runs two passes, the first for the preview view and the second for the camera overlay. Each
     * pass clones the current root layout and applies the result before the next pass starts, so
     * the overlay pass sees the preview's new constraints.
     */
    private fun applyPreviewConstraints() {

        constraintSet.clone(findViewById<ConstraintLayout>(CustomRtmpDialogIds.rootLayout))

        // Clearing every constraint for the view first keeps connections from the previous
        // orientation from mixing with the new ones.
        constraintSet.clear(findViewById<GLTextureView>(CustomRtmpDialogIds.previewView).id)

        // In landscape, a width of 0 means match-constraint, so the 16:9 ratio decides the width
        // from the height.
        if (homeViewModel.isLandscape()) {
            constraintSet.connect(
                findViewById<GLTextureView>(CustomRtmpDialogIds.previewView).id,
                ConstraintSet.LEFT,
                0,
                ConstraintSet.LEFT
            )
            constraintSet.constrainWidth(
                findViewById<GLTextureView>(CustomRtmpDialogIds.previewView).id,
                0
            )
            constraintSet.setDimensionRatio(
                findViewById<GLTextureView>(CustomRtmpDialogIds.previewView).id,
                "16:9"
            )
        } else {
            // In portrait, the view is pinned to start, end and top, and a 0 height lets the ratio
            // string resource decide its height from the width.
            constraintSet.connect(
                findViewById<GLTextureView>(CustomRtmpDialogIds.previewView).id,
                ConstraintSet.START,
                0,
                ConstraintSet.START
            )
            constraintSet.connect(
                findViewById<GLTextureView>(CustomRtmpDialogIds.previewView).id,
                ConstraintSet.END,
                0,
                ConstraintSet.END
            )
            constraintSet.connect(
                findViewById<GLTextureView>(CustomRtmpDialogIds.previewView).id,
                ConstraintSet.TOP,
                0,
                ConstraintSet.TOP
            )
            constraintSet.constrainHeight(
                findViewById<GLTextureView>(CustomRtmpDialogIds.previewView).id,
                0
            )
            constraintSet.setDimensionRatio(
                findViewById<GLTextureView>(CustomRtmpDialogIds.previewView).id,
                getString(R.string.cam_prev_ratio_constraint)
            )
        }

        if (homeViewModel.shouldAlignCamera()) {
        }

        constraintSet.applyTo(findViewById<ConstraintLayout>(CustomRtmpDialogIds.rootLayout))

        constraintSet.clone(findViewById<ConstraintLayout>(CustomRtmpDialogIds.rootLayout))

        // The overlay receives the same landscape and portrait rules as the preview, so both stay
        // the same size.
        constraintSet.clear(findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id)

        if (homeViewModel.isLandscape()) {
            constraintSet.connect(
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id,
                ConstraintSet.START,
                0,
                ConstraintSet.START
            )
            constraintSet.connect(
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id,
                ConstraintSet.END,
                0,
                ConstraintSet.END
            )
            constraintSet.connect(
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id,
                ConstraintSet.LEFT,
                0,
                ConstraintSet.LEFT
            )
            constraintSet.constrainWidth(
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id,
                0
            )
            constraintSet.setDimensionRatio(
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id,
                "16:9"
            )
        } else {
            constraintSet.connect(
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id,
                ConstraintSet.START,
                0,
                ConstraintSet.START
            )
            constraintSet.connect(
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id,
                ConstraintSet.END,
                0,
                ConstraintSet.END
            )
            constraintSet.connect(
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id,
                ConstraintSet.TOP,
                0,
                ConstraintSet.TOP
            )
            constraintSet.constrainHeight(
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id,
                0
            )
            constraintSet.setDimensionRatio(
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id,
                getString(R.string.cam_prev_ratio_constraint)
            )
        }

        if (homeViewModel.shouldAlignCamera()) {
            constraintSet.setVerticalBias(
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id,
                -1f
            )
        }

        constraintSet.applyTo(findViewById<ConstraintLayout>(CustomRtmpDialogIds.rootLayout))

    }

    /**
     * finish() removes this screen, so back from the lobby does not return here.
     */
    private fun navigateToLobby() {
        startActivity(Intent(this, LobbyActivity::class.java))
        finish()
    }

    /**
     * Closes the drawer and asks for confirmation. Yes stores "compOnKey" and the channel's live
     * chat id (or an empty string) under "onetimecode", starts the companion intent action and
     * finishes with the transition. An error while building the dialog refreshes the binder
     * instead.
     */
    fun showCompModeDialog() {
        try {
            binder.disconnect()
            mDrawer.closeDrawer()
            AlertDialog.Builder(this)
                .setMessage(R.string.comp_mode_dialog_msg)
                .setNegativeButton(R.string.no, null)
                .setPositiveButton(
                    R.string.yes
                ) { _, _ ->
                    FireStream.prefs.getBoolean("compOnKey").set(true)
                    FireStream.prefs.getString("onetimecode").set(
                        homeViewModel.meChannel!!.value!!.liveChatId
                            ?: ""
                    )
                    startActivity(Intent("com.melnolor.firestream.SHOW_COMPANION").addCategory(Intent.CATEGORY_DEFAULT))
                    finishAfterTransition()
                }
                .create().show()
        } catch (ignore: Exception) {
            StreamCoreUtils.logError(ignore)
            binder.refresh()
        }
    }

    /**
     * The go-live button stays disabled from here until onServiceReady enables the live button
     * after the bind succeeds.
     */
    private fun bindStreamService() {
        findViewById<ImageView>(CustomRtmpDialogIds.goLiveButton).isEnabled = false
        StreamCoreUtils.logDebug("HomeActivity binding")
        binder.bind(Intent(this@HomeActivity, StreamService::class.java), this@HomeActivity)
    }

    @SuppressLint("InflateParams")
    private fun showVpnActiveDialog() {
        if (DisplayUtils.isVpnRequired(this)) {
            try {
                val smartOffInfoLayout = layoutInflater.inflate(R.layout.vpn_active, null)
                val overlaysDialog =
                    AlertDialog.Builder(this).setView(smartOffInfoLayout).create()
                overlaysDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                overlaysDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                val topBarHeight = resources.getDimensionPixelSize(R.dimen.top_bar_height)
                val smartOffWindow = overlaysDialog.window?.attributes

                (binder.getLayoutParams())?.let {
                    smartOffWindow?.y =
                        it.y + topBarHeight + currentInsets.systemWindowInsetTop + DisplayUtils.dpToPx(
                            this,
                            4f
                        )
                            .roundToInt()
                } ?: run {
                    smartOffWindow?.y =
                        topBarHeight + DisplayUtils.dpToPx(this, 4f).roundToInt()
                }

                smartOffWindow?.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL

                overlaysDialog.show()

                overlaysDialog.window?.setLayout(
                    resources.getDimensionPixelSize(R.dimen.smart_off_first_time_dialog_width),
                    resources.getDimensionPixelSize(R.dimen.smart_off_first_time_dialog_height)
                )

                Handler(Looper.getMainLooper()).postDelayed({
                    dismissOverlaysDialog(overlaysDialog)
                }, 10000)

            } catch (ignore: Exception) {
                StreamCoreUtils.logError(ignore)
            }
        }
    }

    /**
     * Sets the primary text when the expression is true and the fallback otherwise. A null view
     * does nothing, and a view that is not a TextView throws ClassCastException.
     */
    fun setTextOrFallback(
        view: View?,
        expression: Boolean,
        primary: Int,
        fallback: Int
    ) {
        view ?: return

        (view as TextView).apply {

            if (expression) {
                setText(primary)
            } else {
                setText(fallback)
            }
        }
    }


    private fun pushIngestionUrl(it: MeChannel) {
        // Only the ingestion address reaches the log, with the key replaced by a mask.
        StreamCoreUtils.logInfo(it.ingestionAddress + "/***")
        binder.startRtmp(it.ingestionAddress + "/" + it.streamKey!!)
    }

    private fun resetSmartStandbySetting() {
        FireStream.prefs.getBoolean("smartStSett").set(false)
        lastStateTime = 0L
    }


    private fun dismissOverlaysDialog(overlaysDialog: AlertDialog) {
        try {
            overlaysDialog.dismiss()
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * Start the rtmp stream with the custom rtmp url and key from the preferences
     *
     * @param meChannel - me channel data
     */
    private fun startRtmpStream(meChannel: MeChannel) {
        // Each part falls back to the channel's own value when its preference is unset: with only
        // a custom URL stored, the target is customUrl/channelStreamKey. The !! checks run before
        // the lookups, so a channel with no address or key throws even when both custom values
        // exist.
        binder.startRtmp(
            "${
                FireStream.prefs.getString("cuRtmpUrl", meChannel.ingestionAddress!!).get()
            }/${
                FireStream.prefs.getString("cuRtmpUrlStKey", meChannel.streamKey!!).get()
            }"
        )
    }

    /**
     * For Bluetooth headset connection
     */
    fun startBluetoothAudio() {
        // SCO is started only when it is not already on, so repeated onResume calls do not restart
        // it. The result arrives later through bluetoothReceiver.
        if (!audioManager.isBluetoothScoOn) {
            StreamCoreUtils.logDebug("Bluetooth startBluetoothSco")
            audioManager.startBluetoothSco()
        } else {
            StreamCoreUtils.logDebug("Bluetooth isBluetoothScoOn == true")
        }
    }

    /**
     * Start stream using the channel's ingestion address and stream key
     *
     * @param meChannel - Melnolor Me Channel Data
     */
    private fun startFallbackStream(meChannel: MeChannel) {
        // Only the address is logged. The key goes to binder.startLocal inside the target string.
        StreamCoreUtils.logInfo(
            "doFallbackStreaming => meChannel = ${
                meChannel.ingestionAddress
            }"
        )

        binder.startLocal("${meChannel.ingestionAddress}/${meChannel.streamKey!!}")
    }

    /**
     * Start the preview stream when the view model is ready
     *
     * @return true if the preview was attached
     */
    private fun startPreviewIfReady(): Boolean {
        // Attaches the texture view only once the view model reports the camera and preview ready.
        // onServiceReady uses the false result to try again 500 ms later through onStreamReady.
        // The chat and events toggles are refreshed on both paths.
        if (homeViewModel.isCameraReady() && homeViewModel.isPreviewReady()) {
            binder.attachView(
                findViewById<GLTextureView>(R.id.glTextureView)!!
            )

            // start the preview if the view model asks for it
            if (homeViewModel.shouldStartPreview()) {
                binder.start()
            }

            refreshViews()

            return true
        }

        refreshViews()

        return false
    }

    /**
     * Cancel the pending stream job
     *
     */
    private fun cancelStreamJob() {
        if (this::launchStream.isInitialized) launchStream.cancel()
        streamTaskCancelled = true
    }

    /**
     * Start the live stream.
     */
    private fun startStream() {
        // Returns at once if the binder is already streaming. Otherwise it starts the service,
        // resets the stream and launches the background decision. Exceptions inside that coroutine
        // are logged and reset the go-live button.
        StreamCoreUtils.logInfo("startStream entry")
        try {
            if (binder.isStreaming()) {
                return
            }
            val intent = Intent(
                this,
                StreamService::class.java
            )
            // From API 26 (SDK_INT above 25) a background-started service has to run in the
            // foreground, so startForegroundService is used there and startService below.
            if (Build.VERSION.SDK_INT > 25) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }

            binder.resetStream()
            launchStream = GlobalScope.launch(
                ioDispatcher() + errorHandler()
            ) {
                try {
                    // A channel LiveData with no value ends the job quietly, and nothing in this
                    // method stops the loading animation in that case.
                    val meChannel = homeViewModel.meChannel!!.value ?: return@launch

                    // custom rtmp selected in the drawer
                    if (this@HomeActivity::rtmpDrawerItem.isInitialized && rtmpDrawerItem.isChecked) {
                        // The isActive checks mean a job cancelled by the stop dialog in the
                        // meantime never starts streaming.
                        if (isActive) {
                            StreamCoreUtils.logInfo("custom rtmp, no cc with isBrbEnabled=false")
                            // The UI update runs as a child coroutine on the main dispatcher,
                            // while the stream request below carries on without waiting for it.
                            launch(mainDispatcher() + errorHandler()) {
                                homeViewModel.setStreaming(true)
                                StartStreamResetA(this@HomeActivity)(this)
                            }
                            startRtmpStream(meChannel)
                        }
                        return@launch
                    }

                    // With smart streaming off in the preferences, the backend is not asked at all
                    // and the plain fallback stream starts.
                    if (!FireStream.prefs.getBoolean(
                            "smartStSett",
                            false
                        ).get()
                    ) {
                        if (isActive) {
                            StreamCoreUtils.logInfo("no cc with isBrbEnabled=false")
                            launch(mainDispatcher() + errorHandler()) {
                                homeViewModel.setStreaming(true)
                                StartStreamResetB(this@HomeActivity)(this)
                            }
                            startFallbackStream(meChannel)
                        }
                        return@launch
                    }

                    // Any exception from canGoLiveSmart counts as a refusal, so the fallback
                    // stream starts instead of the smart one.
                    var isSuccessful = false
                    try {
                        // When the binder has a keep-live room, it goes with the request.
                        // Otherwise the three-argument overload is used.
                        val roomKeepLive = binder.getKeepLive()
                        if (roomKeepLive != null) {
                            FireStream.seApiService.canGoLiveSmart(
                                apiToken, meChannel.id, meChannel.dreamTeam, roomKeepLive
                            )
                        } else {
                            FireStream.seApiService.canGoLiveSmart(
                                apiToken, meChannel.id, meChannel.dreamTeam
                            )
                        }
                        isSuccessful = true
                    } catch (e: Exception) {
                        StreamCoreUtils.logError(e)
                    }

                    // Checked again after the network call, so cancelling the job during the
                    // request stops both branches.
                    if (isActive) {
                        if (isSuccessful) {
                            StreamCoreUtils.logInfo("cc isSuccessful")
                            FireStream.prefs.getBoolean("smartStSett").set(true)
                            StreamCoreUtils.logInfo(
                                "doActualStreamStart with isBrbEnabled=${
                                    FireStream.prefs.getBoolean("smartStSett", false).get()
                                }"
                            )
                            doActualStreamStart(meChannel)
                        } else {
                            StreamCoreUtils.logInfo("cc failed")
                            StreamCoreUtils.logInfo(
                                "doFallbackStreaming with isBrbEnabled=${
                                    FireStream.prefs.getBoolean("smartStSett", false).get()
                                }"
                            )
                            launch(mainDispatcher() + errorHandler()) {
                                homeViewModel.setStreaming(true)
                                StartStreamResetC(this@HomeActivity)(this)
                            }
                            startFallbackStream(meChannel)
                        }
                    }
                } catch (e: Exception) {
                    // A failure anywhere in the decision is logged and resets the go-live button,
                    // so the loading animation does not run on forever.
                    StreamCoreUtils.logError(e)
                    resetGoLiveButton()
                }
            }

        } catch (e: Throwable) {
            // Catches failures thrown before the coroutine exists, such as from starting the
            // service. The error toast and the stop run on the main dispatcher through
            // streamStartError.
            GlobalScope.launch(
                mainDispatcher() + errorHandler()
            ) {
                try {
                    streamStartError(getString(R.string.stream_start_error_msg))
                } catch (e: Exception) {
                }
            }

        }
        StreamCoreUtils.logInfo("startStream finish")
    }

    /**
     * For Bluetooth Headset Disconnection
     */
    fun stopBluetoothAudio() {
        if (audioManager.isBluetoothScoOn) {
            StreamCoreUtils.logDebug("Bluetooth stopBtAudio")
            audioManager.stopBluetoothSco()
        } else {
            StreamCoreUtils.logDebug("Bluetooth isBluetoothScoOn == false")
        }
    }

    /**
     * Handle error when starting the stream
     *
     * @param msg - error message to show
     */
    private suspend fun streamStartError(msg: String?) {
        // Logs the message, then on the main dispatcher shows it (a null message shows as empty
        // text) and runs the full stop path. A duration of 1 equals Toast.LENGTH_LONG. Every error
        // is swallowed.
        try {
            StreamCoreUtils.logInfo("Stream start error: ${msg ?: ""}")
            withContext(
                mainDispatcher() + errorHandler()
            ) {
                AppToaster.makeText(
                    this@HomeActivity,
                    msg ?: "",
                    1,
                    AppToaster.ERROR
                ).show()
                streamStopEvent(true)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Stops the loading animation and resets its drawable
     *
     */
    private fun stopLoadingAnimation() {
        // The flag is cleared before the cast, so state resets even when the drawable is not
        // Animatable. A fresh avd_anim drawable restarts the next tap from its first frame, though
        // a throwing cast skips that replacement.
        try {
            animationStarted = false
            (findViewById<ImageView>(R.id.goLiveButton).drawable as Animatable).stop()
            findViewById<ImageView>(R.id.goLiveButton).setImageDrawable(
                AnimatedVectorDrawableCompat.create(
                    this,
                    R.drawable.avd_anim
                )
            )
        } catch (ex: Exception) {

        }
    }

    /**
     * Handles the end of the stream
     */
    fun streamStopEvent(isToPublish: Boolean) {
        // The isToPublish argument is not read.
        val isSmartEnabled = FireStream.prefs.getBoolean(
            "smartStSett",
            false
        ).get()
        // hide loading frame
        if (isSmartEnabled)
            findViewById<ServerLoadingTextsFrame>(R.id.serverLoadingTextsFrame).cancel()
        // Runs on every stop, whatever the preference says, so the view model never reports
        // streaming after this point.
        homeViewModel.setStreaming(false)
        animationStarted = false

        // report the channel offline, retrying up to 5 times
        if (streamMode != 2 &&
            (FireStream.prefs.getBoolean("smartStSett", false).get())
        ) {
            GlobalScope.launch(
                ioDispatcher() + errorHandler()
            ) {
                // Each failure waits 400 ms, including the fifth, so five failed attempts add 2000
                // ms of waiting before the coroutine ends silently. The first success returns from
                // the whole coroutine.
                repeat(5) {
                    try {
                        FireStream.seApiService.setOffline(
                            apiToken, homeViewModel.meChannel!!.value!!.id
                        )

                        return@launch
                    } catch (e: Throwable) {
                        delay(400)
                    }
                }
            }
        }

        // The RTMP stop does not wait for the offline report above, which keeps running in the
        // background.
        binder.stopRtmp()
        stopLoadingAnimation()
    }


    private fun startReverseIconAnimation() {
        iv_start_anim.apply {
            setImageDrawable(AnimatedVectorDrawableCompat.create(this@HomeActivity, R.drawable.reverse_avd_anim))
            (drawable as Animatable).start()
        }
    }

    /**
     * Selected means alerts are shown, the inverse of isAlertsHidden, and the label then offers to
     * hide them.
     */
    private fun refreshEventsToggle() {
        tv_toggle_events?.let {
            tv_toggle_events.isSelected = !homeViewModel.isAlertsHidden()

            setTextOrFallback(
                tv_toggle_events,
                tv_toggle_events.isSelected,
                R.string.hide_events,
                R.string.show_events
            )
        }
    }

    /**
     * Called from onConfigurationChanged after binder.configChanged. It relays the layout around
     * the new orientation: container size, preview constraints, the display size rebuilt from
     * screenSize, the controls bar rotated or reset, the list sizes, then rotation animations for
     * the pager pages and the go-live button.
     */
    fun applyOrientation(orientation: Int) {
        homeViewModel.setLandscape(orientation == Configuration.ORIENTATION_LANDSCAPE)

        // Built from the display size before the code below recomputes it, with y as the width: a
        // stored 1080x2340 makes the container 2340 wide and 1080 tall. The new params drop any
        // earlier margins and gravity.
        main_container
            .layoutParams = DrawerLayout.LayoutParams(
            homeViewModel.getDisplaySize().y,
            homeViewModel.getDisplaySize().x
        )

        // The binder gets the current display rotation and the texture's present size. Both come
        // from before the layout pass these changes will cause.
        applyPreviewConstraints()
        binder.setOverlay(
            windowManager.defaultDisplay.rotation,
            texture.width,
            texture.height
        )

        // The controls are always as wide as the shorter screen side. In landscape, the display
        // size ends with the shorter side in x.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (screenSize.x > screenSize.y) {
                controls.layoutParams.width = screenSize.y
                homeViewModel.getDisplaySize().x = screenSize.y
                homeViewModel.getDisplaySize().y = screenSize.x
            } else {
                controls.layoutParams.width = screenSize.x
                homeViewModel.getDisplaySize().x = screenSize.x
                homeViewModel.getDisplaySize().y = screenSize.y
            }
        } else {
            if (screenSize.x > screenSize.y) {
                controls.layoutParams.width = screenSize.y
                homeViewModel.getDisplaySize().x = screenSize.x
                homeViewModel.getDisplaySize().y = screenSize.y
            } else {
                controls.layoutParams.width = screenSize.x
                homeViewModel.getDisplaySize().x = screenSize.y
                homeViewModel.getDisplaySize().y = screenSize.x
            }
            // In portrait these two assignments replace what the branch set, so the display size
            // equals screenSize as captured in onCreate. For a captured 1080x2340 both
            // orientations end at 1080x2340. For a captured 2340x1080, landscape gives 1080x2340
            // and portrait gives 2340x1080.
            homeViewModel.getDisplaySize().x = screenSize.x
            homeViewModel.getDisplaySize().y = screenSize.y
        }

        var angle = 0f

        // In landscape the bar is moved to the far side, then rotated -90 degrees about its
        // bottom-right corner. Example: display y 2340 and a bar right edge of 1080 give
        // translationX 1260.
        if (homeViewModel.isLandscape()) {
            val right = controls.right
            // This base shift is replaced below when a notch or cutout rule applies.
            controls.translationX = (homeViewModel.getDisplaySize().y - abs(right)).toFloat()

            // Shift the rotated controls away from the notch or display cutout
            if (DisplayUtils.hasNotch(this)) {
                when (windowManager.defaultDisplay.rotation) {
                    Surface.ROTATION_90 ->
                        controls.translationX =
                            (homeViewModel.getDisplaySize().y - abs(right)).toFloat()

                    Surface.ROTATION_270 ->
                        controls.translationX =
                            (homeViewModel.getDisplaySize().y - abs(right)).toFloat() - DisplayUtils.getNotchSize(
                                this
                            )[1]
                }
            } else {
                // Cutout insets exist only from API 28 (above O_MR1), and applyWindowInsets must
                // already have stored the insets. At ROTATION_90 the safe left inset is added, and
                // at ROTATION_270 only the base shift is kept.
                if (this::currentInsets.isInitialized && Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    val safeInsetCutout = currentInsets.displayCutout

                    if (safeInsetCutout != null) {
                        when (windowManager.defaultDisplay.rotation) {
                            Surface.ROTATION_90 ->
                                controls.translationX =
                                    (homeViewModel.getDisplaySize().y - abs(right)).toFloat() +
                                            safeInsetCutout.safeInsetLeft

                            Surface.ROTATION_270 ->
                                controls.translationX = (homeViewModel.getDisplaySize().y - abs(right)).toFloat()
                        }
                    }
                }
            }

            // The pivot at the bar's bottom-right corner keeps that corner fixed while the bar
            // turns.
            controls.pivotX = controls.width.toFloat()
            controls.pivotY = controls.height.toFloat()
            controls.rotation = -90f

            // Each landscape pass subtracts the width from the current translationY. The portrait
            // branch is what sets it back to 0.
            controls.translationY =
                controls.translationY - controls.width

            // The lists span the long side minus the bar's height and sit below the bar. Example:
            // 2340 − 168 = 2172 px wide and 180 dp tall.
            recycler_view.layoutParams.width =
                homeViewModel.getDisplaySize().y -
                        controls.height

            recycler_view.layoutParams.height =
                DisplayUtils.dpToPx(this, 180f).toInt()
            recycler_view.translationY = controls.height.toFloat()

            recycler_view.translationX = 0f

            recycler_view_alerts.layoutParams.width =
                homeViewModel.getDisplaySize().y -
                        controls.height

            recycler_view_alerts.layoutParams.height =
                DisplayUtils.dpToPx(this, 180f).toInt()

            recycler_view_alerts.translationY =
                controls.height.toFloat()

            reset.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

            reset.layoutParams.height =
                DisplayUtils.dpToPx(this, 48f)
                    .toInt()

            reset.translationY =
                controls.height.toFloat()
            // The scroll button moves left by the bar's height so it lines up with the rotated
            // bar.
            reset.translationX = -controls.height.toFloat()

            reset.left = recycler_view_alerts.left

            recycler_view_alerts.setPadding(
                DisplayUtils.dpToPx(this, 16f)
                    .toInt(),
                0,
                DisplayUtils.dpToPx(this, 16f)
                    .toInt(),
                DisplayUtils.dpToPx(this, 8f)
                    .toInt()
            )

            texture.translationX = 0f
            texture.translationY = 0f
            id_wrapper?.let { id_wrapper.translationX = DisplayUtils.dpToPx(this, 4f) }
            id_wrapper?.let { id_wrapper.translationY = DisplayUtils.dpToPx(this, 4f) }
        } else {
            // Portrait clears every translation and the rotation, and the lists go back to 270 dp
            // tall.
            controls.translationX = 0f
            controls.rotation = 0f
            controls.translationY = 0f
            texture.translationY = 0f
            texture.translationX = 0f
            recycler_view.layoutParams.width =
                homeViewModel.getDisplaySize().x

            recycler_view.layoutParams.height =
                DisplayUtils.dpToPx(this, 270f).toInt()

            recycler_view.translationX = 0f
            recycler_view.translationY = 0f
            // The recycled rows were measured for the old width. Clearing the pool and notifying
            // makes every row lay out again. The !! requires an adapter, which onCreate sets
            // before any configuration change.
            recycler_view.recycledViewPool.clear()
            recycler_view.adapter!!.notifyDataSetChanged()

            recycler_view_alerts.layoutParams.width =
                ViewGroup.LayoutParams.MATCH_PARENT

            recycler_view_alerts.layoutParams.height =
                DisplayUtils.dpToPx(this, 270f).toInt()

            recycler_view_alerts.translationX = 0f
            recycler_view_alerts.translationY = 0f

            reset.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

            reset.layoutParams.height =
                DisplayUtils.dpToPx(this, 48f).toInt()

            reset.translationY = 0f
            reset.translationX = 0f

            id_wrapper?.let { id_wrapper.translationX = 0f }
            id_wrapper?.let { id_wrapper.translationY = 0f }

            recycler_view_alerts.setPadding(
                0, 0, 0, 0
            )
        }


        // Landscape turns the controls 90 degrees when the current camera is not the default one
        // and -90 degrees when it is. Portrait leaves the angle at 0.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            angle = if (homeViewModel.getCurrentCamera()
                != homeViewModel.getDefaultCamera()
            ) {
                90f
            } else {
                -90f
            }
        }

        // Every pager page and the go-live button animate to the same angle over 450 ms.
        pager.getViews().forEach { v ->
            v.animate()
                .setDuration(450f.toLong()).setInterpolator(AccelerateDecelerateInterpolator())
                .rotation(angle)
        }

        iv_start_anim.animate()
            .setDuration(450L).setInterpolator(AccelerateDecelerateInterpolator())
            .rotation(angle)

        binder.refreshPreview()

        // Assigning the adapter again makes the alert list rebind all its rows at the new size.
        recycler_view.adapter = alertAdapter
    }

    /**
     * Stores the choice and tells the binder. Turning it on starts a template stream only when
     * runSteady has stored an ingestion address, and the stream token, mode and key must be set as
     * well (the !! checks throw otherwise). The bitrate preference defaults to 3.0.
     */
    fun setSmartStreamEnabled(enabled: Boolean) {
        FireStream.prefs.getBoolean("smartStSett").set(enabled)
        binder.setSmartStreamEnabled(enabled)
        if (enabled) {
            if (homeViewModel.ingestionAddress != null) {
                binder.startTemplateStream(
                    homeViewModel.streamToken!!,
                    homeViewModel.mode,
                    homeViewModel.ingestionAddress!!,
                    homeViewModel.streamKey!!,
                    FireStream.prefs.getInteger("stres").get(),
                    FireStream.prefs.getFloat("stbits", 3.0f).get()
                )
            }
            // Smart streaming always sets 30 fps, and the overflow label follows if it exists.
            FireStream.prefs.getInteger("stfps").set(30)
            if (this::fpsOverflowMenu.isInitialized) {
                fpsOverflowMenu.setDescription("30 fps")
            }
        }
    }

    /**
     * The binder follows the stored smart setting. An open stream info panel disconnects the
     * binder, and the VPN notice may follow.
     */
    private fun restoreSmartStreamState() {
        binder.setSmartStreamEnabled(FireStream.prefs.getBoolean("smartStSett", false).get())
        if (panel.visibility == View.VISIBLE) binder.disconnect()
        showVpnActiveDialog()
    }

    /**
     * Sends the binder a focus point near the centre, raised by the controls' height. Portrait
     * example: a 1080x2340 container and 168 px controls give (540, 1002).
     */
    private fun updateControlsPosition() {
        val offset = Point(0, 0)
        // In landscape both values come from the swapped sides, x from half the height and y from
        // half the width, each less the controls' height.
        if (homeViewModel.isLandscape()) {
            offset.x =
                main_container.height / 2 -
                        getDimenPx(R.dimen.controls_height)
            offset.y =
                main_container.width / 2 -
                        getDimenPx(R.dimen.controls_height)
        } else {
            offset.x = main_container.width / 2
            offset.y =
                main_container.height / 2 -
                        getDimenPx(R.dimen.controls_height)
        }
        binder.setFocusPoint(offset)
    }

    private fun resetBinder() {
        binder.resetStream()
    }

    /**
     * Selected mirrors whether chat is visible.
     */
    private fun refreshChatToggle() {
        tv_toggle_chat?.let {
            tv_toggle_chat.isSelected = homeViewModel.isChatVisible()

            setTextOrFallback(
                tv_toggle_chat,
                tv_toggle_chat.isSelected,
                R.string.hide_chat,
                R.string.show_chat
            )
        }

        // The scroll-to-latest button appears only while chat is visible and the user has scrolled
        // away from the newest row.
        reset.visibility =
            if (!autoScrollEnabled && homeViewModel.isChatVisible()) View.VISIBLE else View.GONE
    }

    /**
     * Loads the mute, live and mirror preferences into the view model, syncs the audio and video
     * labels, and wires the pager controls' clicks to onClick. It runs from several messages and
     * from onServiceReady, and wiring a listener again simply replaces the old one.
     */
    private fun restoreSettings() {

        // The defaults mean a fresh install starts unmuted, not live and not mirrored.
        homeViewModel.setAudioMuted(FireStream.prefs.getBoolean("mtaud", false).get())
        homeViewModel.setVideoMuted(FireStream.prefs.getBoolean("mtvid", false).get())
        homeViewModel.setLive(FireStream.prefs.getBoolean("live", false).get())
        homeViewModel.setMirrorCam(FireStream.prefs.getBoolean("CamMirror", false).get())
        val audio = findViewById<TextView>(R.id.controlAudio)

        if (audio != null) {
            audio.isSelected = homeViewModel.isAudioMuted()
            setTextOrFallback(audio, audio.isSelected(), R.string.a_un_mute, R.string.a_mute)
        }


        val video = findViewById<TextView>(R.id.controlVideo)

        if (video != null) {
            video.isSelected = homeViewModel.isVideoMuted()
            setTextOrFallback(video, video.isSelected(), R.string.v_un_mute, R.string.v_mute)
        }

        refreshChatToggle()

        // Each lookup is null-checked, so a control missing from the current view tree is skipped
        // instead of failing.
        val but = findViewById<TextView>(R.id.mirrorCamera)
        if (but != null) {
            but.setOnClickListener(this)
        }

        val chat = findViewById<TextView>(R.id.controlsChat)
        if (chat != null) {
            chat.setOnClickListener(this)
        }
        val share = findViewById<ImageView>(R.id.goLiveButton)
        if (share != null) {
            share.setOnClickListener(this)
        }


        val sBut = findViewById<TextView>(R.id.sendBut)
        if (sBut != null) {
            sBut.setOnClickListener(this)
        }
        val camBut = findViewById<TextView>(R.id.controlsSwitchCamera)
        if (camBut != null) {
            camBut.setOnClickListener(this)
        }
        val aBut = findViewById<TextView>(R.id.audienceBut)
        if (aBut != null) {
            aBut.setOnClickListener(this)
        }
        val stBut = findViewById<TextView>(R.id.streamerBut)
        if (stBut != null) {
            stBut.setOnClickListener(this)
        }
        val iBut = findViewById<TextView>(R.id.threadBut)
        if (iBut != null) {
            iBut.setOnClickListener(this)
        }
        val liBut = findViewById<TextView>(R.id.onLiveBut)
        if (liBut != null) {
            liBut.setOnClickListener(this)
        }
        val rBut = findViewById<TextView>(R.id.removeAd)
        if (rBut != null) {
            rBut.setOnClickListener(this)
        }
        val inBut = findViewById<TextView>(R.id.instructions)
        if (inBut != null) {
            inBut.setOnClickListener(this)
        }



        // The loading spinner goes back to its first frame.
        val loading = findViewById<LottieAnimationView>(R.id.loadingSpinner)
        loading?.setFrame(0)

        val loading2 = findViewById<TextView>(R.id.mirrorCamera)

        // Retrieve the compound drawables of the TextView
        val drawables: Array<Drawable?>? = loading2?.getCompoundDrawables()

        // Compound drawables are ordered left, top, right, bottom
        val topDrawableIndex = 1

        if (drawables != null) {
            // Alpha 0 hides the top icon, while its bounds still reserve the space above the
            // label.
            drawables[topDrawableIndex]?.setAlpha(0)
        }


    }

    /**
     * Binds the service when it is not bound yet, and onServiceReady carries on from there. An
     * already bound service only needs the preview. The tap listener is set again either way.
     */
    private fun updateLiveState() {
        if(!binder.isBound){
            bindStreamService()
        }else{
            startPreviewIfReady()
        }
        setupViewTapListener()
    }

    /**
     * Closes the stream info panel and refreshes the binder. Used by back, cancel, OK and onPause.
     */
    private fun updateViewState() {

        val loadLay = findViewById<ConstraintLayout>(R.id.set_stream_info_dialog)
        LayoutHelper.fadeOut(loadLay!!)
        findViewById<ConstraintLayout>(R.id.set_stream_info_dialog)!!.visibility = View.GONE
        binder.refresh()


        val cPos = findViewById<ViewPager>(R.id.viewpager).getCurrentItem()
        // `and` evaluates both sides. The audience overlay appears only when the pager shows the
        // view model's current tab and the window has focus.
        if ((cPos == homeViewModel.currentTab()) and hasWindowFocus()) {
            showAudienceOverlay()
        }
        if (homeViewModel.isListVisible()) {
            findViewById<RecyclerView>(R.id.alertList).visibility = View.VISIBLE
        }
    }

    /**
     * When the binder is ready, the stream is reset and the stop icon is shown. Otherwise the
     * go-live animation drawable returns.
     */
    private fun updateLiveIcon() {
        if (binder.isReady()) {
            resetBinder()
        }
        val anim = findViewById<ImageView>(R.id.goLiveButton)
        anim?.setImageDrawable(AnimatedVectorDrawableCompat.create(this@HomeActivity, if (binder.isReady()) R.drawable.stop_live_no_anim else R.drawable.avd_anim))
    }

    /**
     * Builds the three pager pages from layouts and pairs them with their tab titles. The index
     * order of the views must match the titles.
     */
    private fun setupViewPager() {
        val viewList: ArrayList<View> = ArrayList<View>()
        val tabList = arrayListOf(
                getString(R.string.cam_tab),
                getString(R.string.streamer_view),
                getString(R.string.audience_view))
        viewList.add(layoutInflater.inflate(R.layout.camera_controls, null, false))
        viewList.add(layoutInflater.inflate(R.layout.streamer_view, null, false))
        viewList.add(layoutInflater.inflate(R.layout.audience_view, null, false))
        val pager = findViewById<ViewPager>(R.id.viewpager)
        pager?.adapter = ViewPagerAdapter(viewList, tabList)
        // Every page change re-sends the focus point. The current tab shows the audience overlay
        // and mutes, and other tabs refresh and unmute.
        val listener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                try {
                    resumeLayoutUpdate()
                } catch (ignored: Throwable) {
                }
                // On the current tab the binder is refreshed only when it is ready. Other tabs
                // always refresh.
                if (position == homeViewModel.currentTab()) {
                    showAudienceOverlay()
                    binder.setMuted(true)
                    if (binder.isReady()) {
                        binder.refresh()
                    }
                } else {
                    binder.refresh()
                    binder.setMuted(false)
                }
            }
        }
        // The change listener is registered on the tab layout that is bound to the pager just
        // before it.
        findViewById<SmartTabLayout>(R.id.viewpagertab).setViewPager(findViewById<ViewPager>(R.id.viewpager))
        findViewById<SmartTabLayout>(R.id.viewpagertab).setOnPageChangeListener(listener)
        val pager1 = findViewById<ViewPager>(R.id.viewpager)
        // With three pages, a limit of 2 keeps every page attached whichever is shown, so
        // restoreSettings can reach controls on any of them.
        pager1?.setOffscreenPageLimit(2)
        // restore saved mute, live and mirror state
        try {
            restoreSettings()
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Switches between portrait and sensor landscape. The orientation listener runs only while
     * landscape is locked. The requested orientation changes only when it differs from the new
     * alternate orientation, and auto-rotate then hands control back to the user. The result is
     * stored under "land".
     */
    fun toggleOrientationLock() {
        try {
            val isRotationAutoRotateOn = Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
            // Example: a stored SENSOR_LANDSCAPE counts as locked, so the listener is disabled and
            // the new orientation is PORTRAIT.
            val isLocked = homeViewModel.orientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            val newOrientation: Int
            if (isLocked) {
                orientationListener.disable()
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                orientationListener.enable()
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
            homeViewModel.setOrientation(newOrientation)
            // The alternate orientation flips on its own between the same two values, whatever the
            // branch above chose.
            homeViewModel.setAltOrientation(if (homeViewModel.altOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
            if (requestedOrientation != homeViewModel.altOrientation()) {
                requestedOrientation = homeViewModel.altOrientation()
                // With system auto-rotate on, USER replaces the request made just above.
                if (isRotationAutoRotateOn) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
                }
                homeViewModel.setLandscape(homeViewModel.altOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
            }
            FireStream.prefs.getBoolean("land").set(homeViewModel.isLandscape())
        } catch (a: Exception) {
            StreamCoreUtils.logError(a)
        }
    }

    /**
     * Reading an unassigned lateinit throws UninitializedPropertyAccessException, which is caught
     * here and leaves false. Once mDrawer is assigned, the null test always passes.
     */
    fun isDrawerInitialized(): Boolean {
        var initialized = false
        try {
            if (mDrawer != null) {
                initialized = true
            }
        } catch (ignored: Exception) {
        }
        return initialized
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the window.
     */
    private fun setKeepScreenOn(keepScreenOn: Boolean) {
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Runs for every channel the LiveData emits and ignores null. The drawer items are added at
     * once. The UI refresh follows after 300 ms and the overlay setup after 1500 ms. These
     * main-thread delays are not tied to the lifecycle.
     */
    private fun HomeActivity.onMeChannelReceived(channel: MeChannel?) {
        if (channel == null) return
        // The URL stored under "goHtBeat" is built around the channel id.
        FireStream.prefs.getString("goHtBeat").set("https://api.overlay-service.example/kappa/v2/mobile/" + channel.id + "/1/live")
        addDrawerItems()
        Handler(Looper.getMainLooper()).postDelayed({
            pushOverlayConfig(channel)
        }, 1500)

        Handler(Looper.getMainLooper()).postDelayed({
            refreshChannelUi(channel)
        }, 300)
    }

    private fun HomeActivity.pushOverlayConfig(channel: MeChannel) {
        binder.setDatabase(FireStream.database)
        // The login gets the stored token without its "Bearer " prefix, together with the channel
        // id.
        binder.login(apiToken.removePrefix("Bearer "), channel.id)
        try {
            // The overlay delay preference is in seconds and is sent as milliseconds text: the
            // default 5 becomes "5000". A missing active overlay or token throws and is ignored.
            binder.setDelayUrl(StreamCoreUtils.buildOverlayUrl(FireStream.prefs.getString("ActOvr", "").get(), homeViewModel.meChannel!!.value!!.apiToken!!), (FireStream.prefs.getInteger("dlyOvrly", 5).get() * 1000).toString())
        } catch (e: Exception) {

        }
    }

    /**
     * Each step has its own guard, so a failing bind still lets the drawer items be added.
     */
    private fun HomeActivity.refreshChannelUi(channel: MeChannel) {
        try {
            bindChannelInfo(channel)
        } catch (ignored: Throwable) {
        }
        try {
            addDrawerItems()
        } catch (ignored: Exception) {
        }
    }

    @SuppressLint("DefaultLocale")
    private fun bindChannelInfo(channel: MeChannel?) {
        if (channel == null) return
        findViewById<TextView>(R.id.textTitle)?.text = channel.username ?: "Username"
        findViewById<TextView>(R.id.textEmail)?.text = channel.email ?: "Email"
        // The provider is compared in lower case, so "YouTube" and "youtube" both match. Any other
        // provider leaves the icon as it was.
        val provider = channel.provider?.lowercase()
        if (provider == "youtube") {
            findViewById<ImageView>(R.id.platformIcon)?.setImageResource(R.drawable.ic_youtube_icon)
        } else if (provider == "twitch") {
            findViewById<ImageView>(R.id.platformIcon)?.setImageResource(R.drawable.ic_twitch_icon)
        }

        findViewById<TextView>(R.id.streamTitle)?.text = FireStream.prefs.getString("stitle", getString(R.string.default_title)).get()
        findViewById<TextView>(R.id.streamGame)?.text = FireStream.prefs.getString("sgame", getString(R.string.irl_category)).get()
        val avatar = findViewById<ImageView>(R.id.navigation_view_avatar)
        avatar?.setBackground(getDrawable(R.drawable.user_img_outline))
        // The avatar is loaded circle-cropped, at the size the view has at this moment.
        val request = Glide.with(this).load(channel.avatar).circleCrop()
        val width = findViewById<ImageView>(R.id.navigation_view_avatar).width
        val h = findViewById<ImageView>(R.id.navigation_view_avatar).height
        request.into(object : CustomTarget<Drawable>(width, h) {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                StreamCoreUtils.logInfo("onLoadFailed for user avatar")
            }

            override fun onLoadCleared(placeholder: Drawable?) {}

            // The loaded image appears 500 ms later, posted on the avatar view itself.
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                (findViewById<ImageView>(R.id.navigation_view_avatar)).postDelayed({
                    findViewById<ImageView>(R.id.navigation_view_avatar).setImageDrawable(resource)
                }, 500L)
            }
        })
    }

    /**
     * Suspends on the refresh call and throws on failure, so each caller supplies its own catch.
     */
    private suspend fun refreshYouTubeToken() {
        val seApiService = FireStream.seApiService
        val accountChoice = FireStream.prefs.getString("setok").get()

        val refreshTokenResponse = seApiService.refreshToken(
            accountChoice, homeViewModel.meChannel!!.value!!.id
        )

        // Expiry is given in seconds. Three extra seconds are added before converting: 3600
        // becomes now + 3,603,000 ms.
        FireStream.prefs.getLong("tknTime").set(
            System.currentTimeMillis() + ((refreshTokenResponse.expiry + 3) * 1000)
        )

        // The new access token goes into the in-memory channel and is saved to the database. Only
        // then is the binder's stream paused.
        homeViewModel.meChannel!!.value!!.accessToken = refreshTokenResponse.accessToken
        FireStream.database!!.meChannelDao()
            .insertChannel(homeViewModel.meChannel!!.value!!)
        binder.pauseStream()
    }

    /**
     * Events arrive on the main thread, and the subscription is tied to this activity. onStart
     * subscribes, and onStop releases them with Subscriptions.unregister.
     */
    private fun <T : Any> listenToEvent(eventType: Class<T>, onNext: Consumer<T>) {
        EventHub.listen(eventType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext)
            .manageSubscription(this)
    }


    /**
     * Posted 500 ms after onResume while the "live" preference is set.
     */
    private fun onBinderResume() {
        binder.setRunning(true)
    }

    /**
     * Null lists are ignored. The count becomes the scroll target for the scroll-to-latest button.
     */
    private fun onChatMessagesLoaded(messages: List<ChatMsg>?) {
        messages ?: return
        chatAdapter.updateItems(messages as ArrayList<ChatMsg>)
        listItemCount = messages.size

        val counterId = CustomRtmpDialogIds.chat_counter
        // While chat is hidden, the counter's top drawable switches to its state_first look.
        // Tapping the chat toggle sets the negated state.
        if ((findCachedView(counterId) as TextView?) != null && !homeViewModel.isChatVisible()) {
            (findCachedView(counterId) as TextView).compoundDrawables[1]
                .setState(intArrayOf(android.R.attr.state_first))
        }
    }

    /**
     * Alerts are shown newest first, so the list scrolls back to position 0 on each update. The
     * viewer counter is marked the same way as the chat counter while alerts are hidden.
     */
    private fun onAlertsLoaded(alerts: List<Alert>?) {
        alerts ?: return
        alertAdapter.setData(alerts as ArrayList<Alert>)
        val alertList = findCachedView(CustomRtmpDialogIds.alert_list) as RecyclerView?
        alertList?.smoothScrollToPosition(0)

        val counterId = CustomRtmpDialogIds.viewer_counter
        if ((findCachedView(counterId) as TextView?) != null && homeViewModel.isAlertsHidden()) {
            (findCachedView(counterId) as TextView).compoundDrawables[1]
                .setState(intArrayOf(android.R.attr.state_first))
        }
    }

    /**
     * Reached through CameraErrorEvent. The dialog cannot be cancelled, and its only button
     * restarts the app. If the dialog cannot be built, the service is stopped instead.
     */
    private fun showCameraErrorDialog(event: CameraErrorEvent) {
        try {
            binder.disconnect()
            val view = layoutInflater.inflate(R.layout.app_restart_dialog, null)
            val overlaysDialog = AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create()
            overlaysDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            view.findViewById<TextView>(R.id.restart_app_dialog_title).setText(R.string.e_ini_camera)
            view.findViewById<TextView>(R.id.restart_app_dialog_desc).setText(R.string.e_internal)
            view.findViewById<TextView>(R.id.restart_app_dialog_ack_button)
                .setOnClickListener { v -> restartApp(overlaysDialog, v) }
            overlaysDialog.show()
        } catch (e: Exception) {
            StreamCoreUtils.logError(e)
            binder.stopService()
        }
    }

    /**
     * The alarm fires 300 ms after the process is killed and opens the lobby. FLAG_CANCEL_CURRENT
     * replaces any earlier pending intent with request code 1962. RTC does not wake the device, so
     * a sleeping device opens the lobby on wake.
     */
    private fun restartApp(overlaysDialog: AlertDialog, v: View) {
        overlaysDialog.dismiss()
        // Schedule the lobby to start again shortly, then end the current process
        val mPendingIntent = PendingIntent.getActivity(
            this, 1962, Intent(this, LobbyActivity::class.java),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val mgr = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 300, mPendingIntent)
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    /**
     * Called once for each requested permission. A granted one does nothing, and any other result
     * leaves for the lobby.
     */
    private fun onPermissionResult(permissions: String) {
        if (checkSelfPermission(permissions) == PackageManager.PERMISSION_GRANTED) {
            return
        }
        navigateToLobby()
    }

    /**
     * An error in the permission stream also sends the user to the lobby.
     */
    private fun onPermissionError(it: Throwable) {
        navigateToLobby()
    }

    private fun onStreamReady() {
        startPreviewIfReady()
    }

    private fun onOverlayEventReceived(data: KeepAwakeEvent) {
        setKeepScreenOn(data.enabled)
    }

    /**
     * Runs when the permission stream completes. Without draw-over-apps permission the user goes
     * to the lobby, and otherwise the service is bound or the preview started.
     */
    private fun onOverlayPermissionChecked() {
        if (!Settings.canDrawOverlays(this)) {
            navigateToLobby()
            return
        }
        updateLiveState()
    }

    /**
     * Turns auto-scroll back on, scrolls chat to the newest row and hides the button.
     */
    private fun onScrollToTopClicked(v: View) {
        autoScrollEnabled = true
        (findCachedView(CustomRtmpDialogIds.chat_list) as RecyclerView).smoothScrollToPosition(listItemCount)
        (findCachedView(CustomRtmpDialogIds.scroll_to_latest) as Button).visibility = View.GONE
    }

    /**
     * Retry used by onServiceReady 500 ms after its first attempt failed. Any missing channel
     * field throws before the call, so nothing is sent and no further retry happens.
     */
    fun sendStreamDataToBinder() {
        try {
            binder.startStream(
                streamMode,
                homeViewModel.meChannel!!.value?.liveChatId!!,
                homeViewModel.meChannel!!.value?.broadcastId!!,
                homeViewModel.meChannel!!.value?.streamKey!!,
                homeViewModel.meChannel!!.value?.accessToken!!
            )
        } catch (e: Exception) {
            // Missing channel data is ignored.
        }
    }

    /**
     * Posted 1500 ms after each onResume. It sends the same overlay URL and millisecond delay as
     * pushOverlayConfig, but logs its errors.
     */
    private fun startOverlayCountdown() {
        try {
            binder.setDelayUrl(
                StreamCoreUtils.buildOverlayUrl(
                    FireStream.prefs.getString("ActOvr", "")
                        .get(),
                    homeViewModel.meChannel!!.value!!.apiToken!!
                ),
                "${(FireStream.prefs.getInteger("dlyOvrly", 5).get() * 1000)}"
            )
        } catch (e: Exception) {
            StreamCoreUtils.logError(e)
        }
    }

    /**
     * Stores the insets for the dialogs and applyOrientation, then shifts the custom_rtmp_dns
     * frame clear of curved edges or a cutout. On API 27 and below without curved edges nothing
     * moves.
     */
    private fun applyWindowInsets(v : View, insets : WindowInsets) : WindowInsets {
        currentInsets = insets

        // Shift the controls so they stay clear of curved edges or the display cutout
        val controlsReference = CustomRtmpDialogIds.custom_rtmp_dns
        // The cast throws if that id is missing or is not a FrameLayout.
        var rightCutOutSize = (findCachedView(controlsReference) as FrameLayout).right
        // Curved edges follow the landscape rule with the second value of curvedEdgeSizes: display
        // y 2340, right edge 1080 and edge size 40 give 1220 at ROTATION_270.
        if (DisplayUtils.hasCurvedEdges(this)) {
            when (windowManager.defaultDisplay.rotation) {
                Surface.ROTATION_90 -> {
                    (findCachedView(controlsReference) as FrameLayout).translationX = (homeViewModel.getDisplaySize().y - abs(rightCutOutSize)).toFloat()
                }
                Surface.ROTATION_270 -> {
                    (findCachedView(controlsReference) as FrameLayout).translationX = (homeViewModel.getDisplaySize().y - abs(rightCutOutSize)).toFloat() - (DisplayUtils.curvedEdgeSizes(this)[1]).toFloat()
                }
            }
        } else {
            // A cutout adds its safe left inset at ROTATION_90. Without a cutout, the view model
            // decides whether the frame is shifted.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                if (currentInsets.displayCutout != null) {
                    (currentInsets.displayCutout)?.apply {
                        when (windowManager.defaultDisplay.rotation) {
                            Surface.ROTATION_90 -> {
                                (findCachedView(controlsReference) as FrameLayout).translationX =
                                    (homeViewModel.getDisplaySize().y - abs(rightCutOutSize)).toFloat() + safeInsetLeft
                            }
                            Surface.ROTATION_270 -> {
                                (findCachedView(controlsReference) as FrameLayout).translationX =
                                    (homeViewModel.getDisplaySize().y - abs(rightCutOutSize)).toFloat()
                            }
                        }
                    }
                } else {
                    if (homeViewModel.shouldShiftControls()) {
                        (findCachedView(controlsReference) as FrameLayout).translationX = (homeViewModel.getDisplaySize().y - abs(rightCutOutSize)).toFloat()
                    }
                }
            }
        }

        // Returning consumed insets keeps child views from applying the system window insets a
        // second time.
        return insets.consumeSystemWindowInsets()
    }

    /**
     * Installs the tap handling on the preview. Double tap, single tap and zoom go to the binder,
     * and triple tap is ignored.
     */
    private fun setupViewTapListener() {
        findViewById<GLTextureView>(CustomRtmpDialogIds.gl_texture_view)?.setViewTappedListener(object : AutoFitTextureView.ViewTappedListener {
            // Sets the "C" preference and reconnects the binder off the main thread.
            override fun onDoubleTap() {
                GlobalScope.launch(ioDispatcher() + errorHandler()) {
                    FireStream.prefs.getBoolean("C").set(true)
                    val mode = homeViewModel.isLandscape()
                    binder.reconnect()
                }
            }

            override fun onTripleTap() {}

            // The overlay animation starts at the tap point, and the binder receives the same
            // point as a crop region.
            override fun onSingleTap(viewX: Float, viewY: Float, viewWidth: Int, viewHeight: Int) {
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.camera_overlay_view)
                    .startAt(viewX, viewY, viewWidth, viewHeight)
                binder.setCropRegion(viewX, viewY, viewWidth, viewHeight)
            }

            override fun zoom(event: MotionEvent, x: Float): Float {
                return binder.handleTouch(event, x)
            }
        })
    }

    /**
     * Prepares smart streaming once the channel is known. It picks a server mode from the region,
     * looks up the stored module for the channel, chooses its token and offers smart streaming. A
     * missing address or key throws, and the catch re-enables the live button.
     */
    private fun runSteady() {
        if (homeViewModel.meChannel == null) return

        // 'mode' values are used with smart stream servers
        try {

            homeViewModel.ingestionAddress = homeViewModel.meChannel!!.value!!.ingestionAddress!!
            homeViewModel.streamKey = homeViewModel.meChannel!!.value!!.streamKey!!

            // Region names are matched without regard to case. The first group sets mode 2 and the
            // second mode 1. Any other region leaves the mode as it was.
            if (homeViewModel.region.equals("live-sjc", ignoreCase = true)) homeViewModel.mode = 2
            else if (homeViewModel.region.equals("live-sea", ignoreCase = true)) homeViewModel.mode = 2
            else if (homeViewModel.region.equals("live-lax", ignoreCase = true)) homeViewModel.mode = 2
            else if (homeViewModel.region.equals("live-phx", ignoreCase = true)) homeViewModel.mode = 2
            else if (homeViewModel.region.equals("live-sfo", ignoreCase = true)) homeViewModel.mode = 2
            else if (homeViewModel.region.equals("live-eze", ignoreCase = true)) homeViewModel.mode = 2
            else if (homeViewModel.region.equals("live-qro", ignoreCase = true)) homeViewModel.mode = 2
            else if (homeViewModel.region.equals("live-slc", ignoreCase = true)) homeViewModel.mode = 2
            else if (homeViewModel.region.equals("live-lim", ignoreCase = true)) homeViewModel.mode = 2
            else if (homeViewModel.region.equals("live-ymq", ignoreCase = true)) homeViewModel.mode = 2
            else if (homeViewModel.region.equals("live-sao", ignoreCase = true)) homeViewModel.mode = 2
            else if (homeViewModel.region.equals("live-pdx", ignoreCase = true)) homeViewModel.mode = 2
            else if (homeViewModel.region.equals("live-dfw", ignoreCase = true)) homeViewModel.mode = 1
            else if (homeViewModel.region.equals("live-mia", ignoreCase = true)) homeViewModel.mode = 1
            else if (homeViewModel.region.equals("live-ord", ignoreCase = true)) homeViewModel.mode = 1
            else if (homeViewModel.region.equals("live-atl", ignoreCase = true)) homeViewModel.mode = 1
            else if (homeViewModel.region.equals("live-jfk", ignoreCase = true)) homeViewModel.mode = 1
            else if (homeViewModel.region.equals("live-den", ignoreCase = true)) homeViewModel.mode = 1
            else if (homeViewModel.region.equals("live-hou", ignoreCase = true)) homeViewModel.mode = 1
            else if (homeViewModel.region.equals("live-yto", ignoreCase = true)) homeViewModel.mode = 1
            else if (homeViewModel.region.equals("live-rio", ignoreCase = true)) homeViewModel.mode = 1
            else if (homeViewModel.region.equals("live-scl", ignoreCase = true)) homeViewModel.mode = 1
            else if (homeViewModel.region.equals("live-gig", ignoreCase = true)) homeViewModel.mode = 1
            else if (homeViewModel.region.equals("live-gru", ignoreCase = true)) homeViewModel.mode = 1
            else if (homeViewModel.region.equals("live-mde", ignoreCase = true)) homeViewModel.mode = 1

            // The database lookup runs on the IO dispatcher, and UI steps switch back to main.
            GlobalScope.launch(ioDispatcher() + errorHandler()) {
                val easyLiveModule = FireStream.database!!.brbDao().getBrbModule(homeViewModel.meChannel!!.value!!.id)
                val easyLiveEnabled = FireStream.prefs.getBoolean("smartStAva")
                if (easyLiveModule != null) {
                    easyLiveEnabled.set(true)
                    val easyLiveData = easyLiveModule.easylive!!
                    // Mode 1 takes the usVir3 token, mode 2 the usOre3 token, and any other mode
                    // the euIrl3 token.
                    homeViewModel.streamToken = (
                        when (homeViewModel.mode) {
                            1 -> easyLiveData.usVir3.token
                            2 -> easyLiveData.usOre3.token
                            else -> easyLiveData.euIrl3.token
                        }
                    )
                    withContext(mainDispatcher() + errorHandler()) {
                        applySmartStreaming()
                    }
                } else {
                    easyLiveEnabled.set(false)
                }
                withContext(mainDispatcher() + errorHandler()) {
                    EnableStreamImage(this@HomeActivity)()
                }
                // When not live, applySmartStreaming runs again after 2500 ms. With a module
                // stored, the first run may only show the one-time dialog, and this second run
                // reaches restoreSmartStreamState.
                if (!FireStream.prefs.getBoolean("live", false).get()) {
                    Handler(Looper.getMainLooper()).postDelayed({ applySmartStreaming() }, 2500)
                }
            }

        } catch (e: Exception) {
            // The live button is enabled again so the user is not left without a way to start.
            GlobalScope.launch(mainDispatcher() + errorHandler()) {
                val startLiveButton = findViewById<ImageView>(CustomRtmpDialogIds.live_button)
                startLiveButton.isEnabled = true
            }
        }
    }

    /**
     * Called once the service binding completes. A ready binder enables the live button and
     * attaches the preview, retrying after 500 ms. Otherwise live state is cleared and smart
     * streaming is set up. Both paths then set the bitrate, send stream data for mode 1 and
     * reposition the focus point.
     */
    override fun onServiceReady() {
        StreamCoreUtils.logDebug("service bound")
        binder.setDatabase(FireStream.database)
        // The binder reports ready here.
        if (binder.isReady()) {
            val liveToggle = findViewById<ImageView>(CustomRtmpDialogIds.live_button)

            liveToggle.isEnabled = true
            binder.setRunning(true)
            // When the surface is not ready yet, the attach is retried once, 500 ms later, through
            // onStreamReady.
            if (!startPreviewIfReady()) {
                val preview = findViewById<GLTextureView>(CustomRtmpDialogIds.gl_texture_view)
                if (preview != null) {
                    preview.postDelayed({
                        onStreamReady()
                    }, 500)
                }
            }
        } else {
            // The binder is not ready, so the live flag is cleared and the icon falls back to go
            // live.
            FireStream.prefs.getBoolean("live").set(false)
            updateLiveIcon()
            animationStarted = false
            startPreviewIfReady()
            val tabPos = findViewById<ViewPager>(CustomRtmpDialogIds.view_pager).currentItem
            val isTabSelected = tabPos == homeViewModel.currentTab()
            val isVisible = findViewById<ConstraintLayout>(CustomRtmpDialogIds.set_stream_info_dialog)!!.visibility == View.VISIBLE
            // `and` evaluates all three. The overlay shows only on the current tab, with window
            // focus and the info panel hidden. Otherwise the binder stops running.
            val showOverlay = isTabSelected and hasWindowFocus() and !isVisible
            if (showOverlay) {
                showAudienceOverlay()
            } else {
                binder.setRunning(false)
            }
            runSteady()
            try {
                restoreSettings()
            } catch (_: Throwable) {
            }
        }
        // The bitrate is chosen by streamMode on both paths.
        binder.setBitrate(streamMode)
        // Only mode 1 sends the stream data here. A missing field triggers one retry after 500 ms.
        if (streamMode == 1) {
            try {
                binder.startStream(streamMode, homeViewModel.meChannel!!.value?.liveChatId!!, homeViewModel.meChannel!!.value?.broadcastId!!, homeViewModel.meChannel!!.value?.streamKey!!, homeViewModel.meChannel!!.value?.accessToken!!)
            } catch (e: Exception) {
                val preview = findViewById<GLTextureView>(CustomRtmpDialogIds.gl_texture_view)
                if (preview != null) {
                    preview.postDelayed({
                        sendStreamDataToBinder()
                    }, 500)
                }
            }
        }
        updateControlsPosition()
    }

    /**
     * Shows at most one first-time dialog per call. If smart streaming is available and was never
     * announced, the flag is set and the on dialog shows, which skips the restore this time. If it
     * is unavailable, announced before and its loss never shown, the off dialog shows. Otherwise
     * the stored state is restored. Any Throwable is swallowed.
     */
    private fun applySmartStreaming() {
        try {
            if (FireStream.prefs.getBoolean("smartStAva", false).get()) {
                if (!FireStream.prefs.getBoolean("ftSmartSt", false).get()) {
                    FireStream.prefs.getBoolean("ftSmartSt").set(true)
                    showSteadyStreamOnDialog()
                    return
                }
            } else {
                // Example: "ftSmartSt" true, "ftSmartStOff" false and "smartStAva" false give ea
                // true and eb false, so the off dialog is shown.
                val ea = !FireStream.prefs.getBoolean("ftSmartStOff", false).get() and FireStream.prefs.getBoolean("ftSmartSt").get()
                val eb = FireStream.prefs.getBoolean("smartStAva").get()

                if (ea and !eb) {
                    showSteadyStreamOffDialog()
                    return
                }
            }
            restoreSmartStreamState()
        } catch (_: Throwable) {
        }
    }

    // Override the Activity's "press back" button to close the drawer first if open
    override fun onBackPressed() {
        // Back first closes an open drawer, then an open stream info panel, and only then leaves.
        if (isDrawerInitialized()) {
            if (mDrawer.isDrawerOpen) {
                mDrawer.closeDrawer()
                binder.refresh()
                return
            }
        }
        val streamSettingsView = findViewById<ConstraintLayout>(CustomRtmpDialogIds.set_stream_info_dialog).visibility == View.VISIBLE
        if (streamSettingsView) {
            updateViewState()
            return
        }

        // The orientation is stored only on the path that leaves the activity.
        FireStream.prefs.getBoolean("land").set(homeViewModel.isLandscape())
        super.onBackPressed()
    }


    /**
     * Every tap first flips the clicked view's selected state, and the branches read that new
     * state. Any click except the alert box closes the features popup.
     */
    override fun onClick(view: View) {
        val isSelected = view.isSelected
        view.isSelected = !isSelected

        val currentState = view.isSelected

        if (view.id != R.id.controlsAlertBox) {
            dismissPopups()
        }

        when (view.id) {
            // The audio label is not changed here. Message 22 later syncs it from the "mtaud"
            // preference.
            R.id.controlAudio -> {
                binder.toggleAudio()
            }

            // Filters go off first. The button and its loading animation stay disabled until 500
            // ms after the switch call.
            R.id.controlsSwitchCamera -> {
                // Disable switch button
                view.isEnabled = false

                // 1. Disable filters
                if (homeViewModel.areFiltersEnabled()) {
                    homeViewModel.setFiltersEnabled(false)
                }

                // 2. Show loading
                findViewById<LottieAnimationView>(R.id.loadingSwitch).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.loadingSwitch).playAnimation()

                // 3. Make flip
                GlobalScope.launch(ioContext() + jobContext()) {
                    // Call Switch camera
                    binder.switchCamera()

                    // Give a little time for camera to switch
                    delay(500)

                    // Hide loading and enable switch button
                    withContext(uiContext() + jobContext()) {
                        findViewById<LottieAnimationView>(R.id.loadingSwitch).visibility = View.GONE
                        view.isEnabled = true
                        OnClickViewEnableAnim(view, this@HomeActivity)(this)
                    }
                }
            }

            // Only the preview stops. Message 23 later syncs the label from "mtvid".
            R.id.controlVideo -> {
                binder.stopPreview()
            }

            // Hides both lists and marks them hidden before the title editor opens.
            R.id.controlStreamTitle -> {
                findViewById<RecyclerView>(R.id.chat_list)?.let {
                    it.visibility = View.INVISIBLE
                }
                homeViewModel.setChatVisible(false)
                refreshChatToggle()
                findViewById<RecyclerView>(R.id.alertList)?.let {
                    it.visibility = View.INVISIBLE
                }
                homeViewModel.setAlertsHidden(true)
                refreshEventsToggle()
                showEditTextOverlay()
            }

            // Opening alerts always hides chat. The alert list follows the new selected state.
            R.id.controlsAlerts -> {
                findViewById<RecyclerView>(R.id.chat_list)?.let {
                    it.visibility = View.INVISIBLE
                }
                homeViewModel.setChatVisible(false)
                refreshChatToggle()
                homeViewModel.setAlertsHidden(currentState.not())
                refreshEventsToggle()
                // The preference stores the inverse, so true means alerts are hidden.
                FireStream.prefs.getBoolean("alrts").set(currentState.not())

                // Showing alerts clears the counter's state_first mark that onAlertsLoaded sets.
                if (currentState) {
                    findViewById<TextView>(R.id.controlsAlerts).compoundDrawables[1].state =
                        intArrayOf(-android.R.attr.state_first)
                }
                findViewById<RecyclerView>(R.id.alertList)?.let {
                    if (currentState) it.visibility = View.VISIBLE else
                        it.visibility = View.INVISIBLE
                }
            }

            // Opening chat always hides alerts. The chat list follows the new selected state, and
            // its counter mark is cleared when shown.
            R.id.controlsChat -> {

                findViewById<RecyclerView>(R.id.alertList)?.let {
                    it.visibility = View.INVISIBLE
                }
                homeViewModel.setAlertsHidden(true)
                homeViewModel.setChatVisible(currentState)
                refreshEventsToggle()
                refreshChatToggle()
                if (currentState) {
                    findViewById<TextView>(R.id.controlsChat).compoundDrawables[1].state =
                        intArrayOf(-android.R.attr.state_first)
                }
                findViewById<RecyclerView>(R.id.chat_list)?.let {
                    if (currentState) it.visibility = View.VISIBLE else
                        it.visibility = View.INVISIBLE
                }
            }

            // Sends the skipped setting for alerts to the backend over its socket endpoint. On
            // success the view model and the button follow; on failure an error toast shows.
            R.id.controlsAlertBox -> {
                if (::alertBoxToggleJob.isInitialized) {
                    try {
                        alertBoxToggleJob.cancel()
                    } catch (ex: Exception) {
                    }
                }
                // The request body is JSON with the room id, the "alert:settings" event and data
                // holding "skipped" set to the new state.
                alertBoxToggleJob = GlobalScope.launch(ioContext() + jobContext()) {
                    //Get current channel id
                    val id = homeViewModel.meChannel!!.value!!.id
                    if (!isActive) {
                        return@launch
                    }
                    try {
                        //Send the toggled alert setting through the socket
                        FireStream.seApiService.setAlertsViaSocket(
                            apiToken,
                            id,
                            JSONObject()
                                .put("room", id.toString())
                                .put("event", "alert:settings")
                                .put("data", JSONObject().put("skipped", currentState))
                                .toString()
                                .toRequestBody("application/json".toMediaType())
                        )
                        homeViewModel.setAlertsSkipped(currentState)
                        withContext(uiContext() + jobContext()) {
                            view.isSelected = currentState
                            AlertBoxToggleUpdate(this@HomeActivity, view, currentState)(this)
                        }
                    } catch (ex: Throwable) {
                        withContext(uiContext() + jobContext(), AlertBoxToggleErrorToast(this@HomeActivity))
                    }
                }
            }

            // A dark popup with the camera settings section, anchored to the features button and
            // kept so dismissPopups can close it.
            R.id.controlsFeatures -> {
                val menu = popupMenu {
                    style = R.style.Widget_MPM_Menu_Dark
                    section(CameraSettingsSection(this@HomeActivity))
                }
                featuresPopup = menu.show(this, checkNotNull(findViewById<View>(R.id.controlsFeatures)))
            }

            R.id.set_stream_cancel_btn -> {
                updateViewState()
            }

            // Offline, a tap only shows an error and offers to stop a stream that is running or
            // starting. Online, an idle tap starts the animation and the loading texts and begins
            // the start, and any other tap offers to stop.
            R.id.goLiveButton -> {
                if (DisplayUtils.isConnected(this).not()) {
                    val message = getString(R.string.no_net)
                    AppToaster.makeText(
                        this,
                        message,
                        Toast.LENGTH_LONG,
                        AppToaster.ERROR
                    ).show()
                    if (binder.isStreaming() or animationStarted) {
                        findViewById<ServerLoadingTextsFrame>(R.id.serverLoadingTextsFrame).cancel()
                        showStopStreamDialog()
                    }
                } else {
                    if (binder.isStreaming().not() && animationStarted.not()) {
                        dismissPopups()

                        findViewById<ImageView>(R.id.goLiveButton).apply {
                            setImageDrawable(
                                AnimatedVectorDrawableCompat.create(
                                    this@HomeActivity,
                                    R.drawable.avd_anim
                                )
                            )
                        }.apply {
                            (drawable as Animatable).start()
                        }
                        animationStarted = true
                        findViewById<ServerLoadingTextsFrame>(R.id.serverLoadingTextsFrame).start()

                        // For mode 2 the broadcast must exist before the stream starts. The token
                        // is refreshed, a broadcast is created, and onYouTubeBroadcastCreated
                        // waits for the new stream key before startStream.
                        if (streamMode == 2) {
                            // ATOMIC start means this coroutine begins running even if it is
                            // cancelled before it is dispatched.
                            GlobalScope.launch(ioContext() + jobContext(), CoroutineStart.ATOMIC) {
                                try {
                                    try {
                                        refreshYouTubeToken()
                                    } catch (ex: Exception) {
                                        StreamCoreUtils.logInfo("youTubeRefreshToken exception")
                                        resetGoLiveButton()
                                        showErrorToast(getString(R.string.error_unable_yt_connect_token))
                                        return@launch
                                    }
                                    // Any exception here or below lands in the outer catch, which
                                    // resets the button and shows the connection error.
                                    val result = YouTubeLiveApi.createLiveStreamToBroadcast(
                                        homeViewModel.meChannel!!.value!!,
                                        getString(R.string.google_api_key),
                                        FireStream.prefs.getString("stitle").get()
                                    )
                                    // An ApiForbidden carries both the message shown in the snackbar
                                    // and the URL its action opens.
                                    if (result is ApiForbidden) {
                                        StreamCoreUtils.logInfo("YouTube createLiveStreamToBroadcast exception")
                                        resetGoLiveButton()
                                        AppSnackbar.make(this@HomeActivity, null)
                                            .setType(SnackbarType.UPDATE)!!
                                            .setText(result.message)!!
                                            .setAction(getString(R.string.navigate_yt_issue_url_label)) {
                                                try {
                                                    startActivity(
                                                        Intent.createChooser(
                                                            Intent(Intent.ACTION_VIEW, Uri.parse(result.url)),
                                                            getString(R.string.error_unable_yt_connect)
                                                        )
                                                    )
                                                } catch (ex: Exception) {
                                                }
                                            }!!
                                            .setDuration(SnackbarDuration.LONG)!!
                                            .show()
                                    } else if (result is ApiSuccess && result.data is Boolean) {
                                        // A false data value means the API answered without an
                                        // exception but did not bind the broadcast.
                                        if (result.data as Boolean) {
                                            onYouTubeBroadcastCreated()
                                        } else {
                                            StreamCoreUtils.logInfo("YouTube createLiveStreamToBroadcast failed without exception")
                                            resetGoLiveButton()
                                            showErrorToast(getString(R.string.error_unable_yt_connect))
                                        }
                                    }
                                } catch (ex: Exception) {
                                    StreamCoreUtils.logInfo("YouTube createLiveStreamToBroadcast exception")
                                    resetGoLiveButton()
                                    showErrorToast(getString(R.string.error_unable_yt_connect))
                                }
                            }
                        } else {
                            startStream()
                        }
                    } else {
                        findViewById<ServerLoadingTextsFrame>(R.id.serverLoadingTextsFrame).cancel()
                        showStopStreamDialog()
                    }
                }
            }

            // An empty title only refocuses the field. A non-empty one is stored, shown, the panel
            // closed and the title sent to the platform in the background.
            R.id.set_stream_ok_btn -> {
                val customTitle = findViewById<EditText>(R.id.custom_stream_title_editText)!!.text.toString()
                if (customTitle.isNotEmpty()) {
                    //set stream title and game
                    FireStream.prefs.getString("stitle").set(customTitle)
                    // The game preference is set to "0", and the game label then shows that stored
                    // value.
                    FireStream.prefs.getString("sgame").set("0")
                    findViewById<TextView>(R.id.streamTitle)?.text =
                        FireStream.prefs.getString(
                            "stitle",
                            getString(R.string.default_title)
                        ).get()

                    //set game back to irl
                    findViewById<TextView>(R.id.streamGame)?.text =
                        FireStream.prefs.getString(
                            "sgame",
                            getString(R.string.irl_category)
                        ).get()

                    updateViewState()

                    // The remote update retries up to three times, 634 ms apart. Three failures
                    // wait about 1902 ms before the error toast appears.
                    GlobalScope.launch(ioContext() + jobContext()) {
                        when (streamMode) {
                            1 -> {
                                try {
                                    var updated = false
                                    var counter = 0
                                    // Twitch uses the channel's broadcastId as the channel to
                                    // update.
                                    while (updated.not() && counter < 3) {
                                        try {
                                            val info = ChannelInfo()
                                            info.title = customTitle
                                            FireStream.twitchApiService.updateChannel(
                                                "Bearer ${
                                                    homeViewModel.meChannel!!.value!!.accessToken
                                                }",
                                                homeViewModel.meChannel!!.value!!.broadcastId!!,
                                                info
                                            )
                                            updated = true
                                        } catch (ex: Throwable) {
                                            ex.printStackTrace()
                                            counter++
                                            delay(634L)
                                        }
                                    }

                                    // counter reaches 3 only when every attempt failed. A success
                                    // leaves the loop with a lower count.
                                    if (counter == 3) {
                                        withContext(uiContext() + jobContext(), ChangeTitleToastA(this@HomeActivity))
                                    }
                                } catch (e: Throwable) {
                                    withContext(uiContext() + jobContext(), ChangeTitleToastB(this@HomeActivity))
                                }
                            }

                            2 -> {
                                try {
                                    // Without a broadcast there is nothing to rename, so the
                                    // YouTube update stops silently.
                                    if (homeViewModel.meChannel!!.value!!.broadcastId == null) {
                                        return@launch
                                    }
                                    var updated = false
                                    var counter = 0
                                    while (updated.not() && counter < 3) {
                                        try {
                                            FireStream.youtubeApiService
                                                .updateBroadcast(
                                                    "Bearer ${
                                                        homeViewModel.meChannel!!.value!!.accessToken
                                                    }",
                                                    YouTubeStreamInfo(
                                                        homeViewModel.meChannel!!.value!!.broadcastId!!,
                                                        SnippetYt(
                                                            customTitle,
                                                            DateUtils.currentDateTime()
                                                        )
                                                    )
                                                )
                                            updated = true
                                        } catch (ex: Throwable) {
                                            counter++
                                            delay(634L)
                                        }
                                    }

                                    // The YouTube branch has the same three-failure toast rule.
                                    if (counter == 3) {
                                        withContext(uiContext() + jobContext(), ChangeTitleToastC(this@HomeActivity))
                                    }
                                } catch (e: Throwable) {
                                    withContext(uiContext() + jobContext(), ChangeTitleToastD(this@HomeActivity))
                                }
                            }
                        }
                    }
                } else {
                    findViewById<EditText>(R.id.custom_stream_title_editText)!!.requestFocus()
                }
            }
        }
    }


    /**
     * Undefined orientations return before super, so neither the binder nor the layout sees them.
     * The binder learns the configuration before applyOrientation rebuilds the layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {

        //Ignore changes to an undefined orientation
        if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) {
            return
        }
        super.onConfigurationChanged(newConfig)

        val orientation = newConfig.orientation
        binder.configChanged(newConfig)
        applyOrientation(orientation)

    }

    @SuppressLint("WrongViewCast", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        HeapInternal.autoInit(this);
        // The layout direction is forced left-to-right, so the rotation offsets computed elsewhere
        // hold in RTL locales too.
        window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        window.setBackgroundDrawable(null)
        super.onCreate(savedInstanceState)
        // The binder must exist before any later step, and before callbacks that reach it.
        binder = StreamConnection(this)
        binder.setActivity(this)
        window.attributes = window.attributes.apply {
            rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_CROSSFADE

        }
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        homeViewModel.setLandscape(DisplayUtils.getBoolean(this, R.bool.is_landscape))
        @Suppress("DEPRECATION") val display =
            windowManager.defaultDisplay
        // getSize fills the view model's own Point. screenSize copies the numbers, so later edits
        // to that Point leave screenSize alone.
        display.getSize(homeViewModel.getDisplaySize())
        screenSize.x = homeViewModel.getDisplaySize().x
        screenSize.y = homeViewModel.getDisplaySize().y
        with(homeViewModel) {
            // LiveData delivers only once the activity has started, so onMeChannelReceived runs
            // after setContentView below.
            meChannel?.observe(this@HomeActivity, Observer {
                onMeChannelReceived(it)
            })
            setDisplayInfo(DisplayUtils.getDisplayInfo(this@HomeActivity))
        }

        // Every view lookup from here on needs this layout.
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar)!!)
        supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
        }

        // The drawer is locked closed, so swiping does nothing and only openDrawer opens it.
        findViewById<DrawerLayout>(R.id.drawer_root).setDrawerLockMode(
            DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        )
        setupNavigationDrawer()

        // Every insets pass goes through applyWindowInsets, which also stores them for the
        // dialogs.
        findViewById<DrawerLayout>(R.id.drawer_root)
            .setOnApplyWindowInsetsListener(View.OnApplyWindowInsetsListener { view, windowInsets ->
                applyWindowInsets(
                    view,
                    windowInsets
                )
            }
            )

        val dividerDeco = DividerItemDecoration(this, RecyclerView.VERTICAL)
        val spaceDeco = SpaceItemDecoration(8)


        // The alert list gets dividers and spacing, while the chat list gets spacing only.
        findViewById<RecyclerView>(R.id.alertList).adapter = alertAdapter
        findViewById<RecyclerView>(R.id.alertList).addItemDecoration(dividerDeco)
        findViewById<RecyclerView>(R.id.alertList).addItemDecoration(spaceDeco)
        findViewById<RecyclerView>(R.id.alertList).setHasFixedSize(true)

        // Tapping an alert replays it. The previous replay is cancelled first, so only the latest
        // tap's replay runs.
        alertAdapter.onClickListener = { position ->
            val reply = alertAdapter.getItem(position)
            if (::alertReplyToggleJob.isInitialized) {
                try {
                    alertReplyToggleJob.cancel()
                } catch (ex: Exception) {
                }
            }
            // Adding the activity's job to the context makes it the parent of the reply coroutine,
            // so cancelling it cancels the reply too.
            alertReplyToggleJob = GlobalScope.launch(mainDispatcher + job) { replayAlert(this@HomeActivity, reply, this) }
        }
        findViewById<RecyclerView>(R.id.chat_list).adapter = chatAdapter
        findViewById<RecyclerView>(R.id.chat_list).addItemDecoration(spaceDeco)
        findViewById<RecyclerView>(R.id.chat_list).setHasFixedSize(true)
        findViewById<Button>(R.id.scroll_to_latest).setOnClickListener {
            onScrollToTopClicked(it)
        }
        // New chat rows scroll the list to its last row only while auto-scroll is on.
        chatAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                if (autoScrollEnabled) {
                    findViewById<RecyclerView>(R.id.chat_list).scrollToPosition(chatAdapter.itemCount - 1)
                }
            }
        })

        findViewById<RecyclerView>(R.id.chat_list).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lmgr = recyclerView.layoutManager as LinearLayoutManager

                // The user counts as at the bottom when the last visible row is within the last
                // two rows. With 50 rows, position 48 counts and 47 does not.
                autoScrollEnabled = lmgr.findLastVisibleItemPosition() >= chatAdapter.itemCount - 2
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reaching the very end always turns auto-scroll back on.
                if (!recyclerView.canScrollVertically(1)) {
                    autoScrollEnabled = true
                }
                // The scroll button changes only once scrolling is idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    findViewById<Button>(R.id.scroll_to_latest).visibility =
                        if (autoScrollEnabled) View.GONE else View.VISIBLE
                }
            }

        })

        title = ""

        // The title and game are read with resource defaults and written back, so later reads
        // without a default, such as the YouTube broadcast title, find a stored value.
        var sTitle: String = FireStream.prefs.getString(
            "stitle",
            getString(R.string.default_title)
        ).get()
        var sGame: String = FireStream.prefs.getString(
            "sgame",
            getString(R.string.irl_category)
        ).get()
        findViewById<EditText>(R.id.custom_stream_title_editText)?.setText(sTitle)
        FireStream.prefs.getString("stitle").set(sTitle)
        FireStream.prefs.getString("sgame").set(sGame)

        // The remote config instance is handed to the view model.
        val cfg = FirebaseRemoteConfig.getInstance()
        homeViewModel.setRemoteConfig(cfg)

        // The channel refresh runs under the activity's job, so cancelling that job cancels it
        // too.
        GlobalScope.launch(mainDispatcher + job) {
            homeViewModel.channelRepository().refresh()
        }
        // Surface callbacks drive startPreviewIfReady and stop streaming when the surface goes
        // away.
        findViewById<GLTextureView>(R.id.glTextureView)?.surfaceTextureListener =
            surfaceTextureListener

        setupViewPager()


        // The game spinner uses the IRL category list. onItemSelected stores the choice.
        ArrayAdapter.createFromResource(
            this,
            R.array.irl_categories,
            android.R.layout.simple_spinner_dropdown_item
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            findViewById<Spinner>(R.id.gameSpinner)?.let {
                it.adapter = this
                it.onItemSelectedListener = this@HomeActivity
            }
        }

        // Orientation readings are degrees from 0 to 359, or -1 when the device lies flat. Only
        // the two 45-degree windows around 90 and 270 act, and other readings are ignored.
        orientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {

                // Example: readings 70, 95 and 110 send the overlay update once. A later 250 sends
                // it once for the other side and re-arms the first window.
                when (orientation) {
                    // Around 90 degrees
                    in 68..112 -> {
                        if (isCameraReadyOrientation) {
                            return
                        }

                        isCameraReadyOrientation = true
                        isPreviewReadyOrientation = false

                        // 3 equals Surface.ROTATION_270, the same kind of value applyOrientation
                        // passes from the display rotation.
                        binder.setOverlay(
                            3,
                            findViewById<GLTextureView>(R.id.glTextureView).width,
                            findViewById<GLTextureView>(R.id.glTextureView).height
                        )
                        binder.refresh()
                    }
                    // Around 270 degrees
                    in 248..292 -> {
                        if (isPreviewReadyOrientation) return
                        isPreviewReadyOrientation = true
                        isCameraReadyOrientation = false
                        // 1 equals Surface.ROTATION_90.
                        binder.setOverlay(
                            1,
                            findViewById<GLTextureView>(R.id.glTextureView).width,
                            findViewById<GLTextureView>(R.id.glTextureView).height
                        )
                        binder.refresh()

                    }
                    else -> {
                    }
                }

            }
        }

        (findViewById<ImageView>(R.id.goLiveButton)).isEnabled = false
        // The loading texts frame is initialised once, and start and cancel are used on it later.
        findViewById<ServerLoadingTextsFrame>(R.id.serverLoadingTextsFrame).initView()
        // The referrer connection is asynchronous, and its result arrives in the callback below.
        referrerClient = InstallReferrerClient.newBuilder(this).build()
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                // Only an OK response is read. The connection is ended after every setup
                // response. Other codes and a disconnect leave nothing stored, and a failed read
                // is only logged.
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        // The referrer string is stored under "kInstRef" and the install start
                        // time in seconds under "kFirstSeen". The click timestamp and the instant
                        // flag are read and their values discarded.
                        val ir = referrerClient.installReferrer
                        val install : String = ir.installReferrer
                        ir.referrerClickTimestampSeconds
                        val installTime = ir.installBeginTimestampSeconds
                        ir.googlePlayInstantParam

                        FireStream.prefs.getString("kInstRef").set(install)
                        FireStream.prefs.getLong("kFirstSeen").set((installTime))
                        referrerClient.endConnection()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        referrerClient.endConnection()
                    }
                } else {
                    referrerClient.endConnection()
                }
            }

            override fun onInstallReferrerServiceDisconnected() {

            }

        })
        // Starting in landscape hides the controls until the first global layout.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<FrameLayout>(R.id.controls).visibility = View.INVISIBLE
            findViewById<FrameLayout>(R.id.controls).rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    // The listener removes itself, so the delayed show runs once.
                    findViewById<FrameLayout>(R.id.controls).rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    GlobalScope.launch(Dispatchers.Main) { showVideoControlsAfterDelay(this@HomeActivity) }
                }

            })

        }

    }

    /**
     * The overlay callbacks are cleared, so late callbacks do nothing, and the orientation
     * listener stops delivering.
     */
    override fun onDestroy() {
        super.onDestroy()

        drawerListener = null
        orientationListener.disable()
    }

    /**
     * Position 0 stores an empty game, and other positions store the item's text. The keyboard is
     * hidden first, and any error is swallowed.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, p3: Long) {
        HeapInternal.capture_android_widget_AdapterView_OnItemSelectedListener_onItemSelected(view);
        try {
            if (parent == null) return
            view?.let {
                KeyboardHelper.hide(
                    it
                )
            }

            var text: String
            when {
                pos == 0 -> text = ""
                else -> text = parent.getItemAtPosition(pos).toString()
            }
            StreamCoreUtils.logInfo(String.format("pos=%d text =%s", pos, text))
            FireStream.prefs.getString("sgame").set(text)



            findViewById<TextView>(R.id.streamGame)?.setText(text)
        } catch (ex: Throwable) {
        }
    }

    /**
     * A new intent resets the stream only when the service is not bound.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (!binder.isBound) {
            resetBinder()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {

    }

    /**
     * Undoes onResume: it unregisters the rotation observer and the Bluetooth receiver, stops
     * observing the lists, hides the panels, then unbinds and detaches the binder. A stream that
     * is not running is also stopped and its live flag cleared. super.onPause runs last.
     */
    override fun onPause() {

        contentResolver.unregisterContentObserver(rotationObserver)
        // The receiver must have been registered in onResume, or unregisterReceiver throws
        // IllegalArgumentException.
        unregisterReceiver(bluetoothReceiver)

        try {
            (findViewById<ImageView>(R.id.goLiveButton).drawable as Animatable).stop()
        } catch (ex: Exception) {
        }
        resetBinderState()
        // An open drawer closes, and any overflow popups in its items are dismissed with it.
        if (mDrawer.isDrawerOpen) {
            mDrawer.closeDrawer()

            try {
                with(mDrawer) {
                    for (item in drawerItems) {
                        (item as? OverflowMenuItem)?.popupMenu?.dismiss()
                    }

                }
            } catch (ex: Exception) {
            }

        }
        // onResume observes these lists again.
        homeViewModel.alerts()?.removeObservers(this)
        homeViewModel.chatMessages()?.removeObservers(this)
        homeViewModel.setForeground(false)
        homeViewModel.setPaused(true)
        (findViewById<RecyclerView>(R.id.alertList) as? ViewGroup)?.visibility = View.INVISIBLE
        (findViewById<RecyclerView>(R.id.chat_list) as? ViewGroup)?.visibility = View.INVISIBLE
        updateViewState()
        refreshEventsToggle()


        // When not streaming, RTMP stops, "live" is cleared and the camera is synced.
        if (!binder.isStreaming()) {
            binder.stopRtmp()
            FireStream.prefs.getBoolean("live").set(false)
            binder.syncCamera()


            val km = getSystemService(Context.POWER_SERVICE) as PowerManager
            // A screen that is off while the orientation is locked makes toggleOrientationLock
            // switch to the other orientation.
            val core_state_lock = !km.isInteractive and homeViewModel.isOrientationLocked()
            if (core_state_lock) {
                toggleOrientationLock()
            }
        }
        // The streaming state is recorded before stopStreaming, so it reflects the moment of
        // pausing.
        homeViewModel.setStreamingInBackground(binder.isStreaming());binder.stopStreaming()

        // Unbinding here means onResume has to bind again and pass through onServiceReady.
        binder.unbind(this)
        binder.detach()

        super.onPause()

    }

    /**
     * Pairs with saveState in onSaveInstanceState, which is skipped when the drawer was never
     * built.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        alertAdapter.restoreState(savedInstanceState)
    }

    @SuppressLint("CheckResult", "NewApi")
    override fun onResume() {
        super.onResume()
        // onPause unregisters this receiver.
        registerReceiver(bluetoothReceiver, IntentFilter("android.media.ACTION_SCO_AUDIO_STATE_UPDATED"))

        // Start or stop Bluetooth audio depending on the stored preference
        if (FireStream.prefs.getBoolean("btAudio", false).get()) {
            btAudioActive = true
            startBluetoothAudio()
        } else {
            stopBluetoothAudio()
        }

        // Observe the view model's lists
        homeViewModel.chatMessages()?.observe(this, this::onChatMessagesLoaded)
        // onPause removed these observers, so they are added afresh on each resume.
        homeViewModel.alerts()?.observe(this, this::onAlertsLoaded)

        // Attach this activity to the stream binder
        binder.setActivity(this)
        val mNotificationChecked = FireStream.prefs.getBoolean("live", false).get()
        if (mNotificationChecked) {
            val smartStSett = FireStream.prefs.getBoolean("smartStSett", false).get()
            if (smartStSett) {
                (findCachedView(CustomRtmpDialogIds.serverLoadingTexts) as ServerLoadingTextsFrame).cancel()
            }
            // Keep-awake defaults to on while live.
            val customms = FireStream.prefs.getBoolean("kso", true).get()
            setKeepScreenOn(customms)
            Handler(Looper.getMainLooper()).postDelayed(this::onBinderResume, 500)
        }

        /*
         * Request runtime permissions on Android 6.0 and above.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each permission goes to onPermissionResult, and completion leads to the overlay
            // check and then updateLiveState.
            Subscriptions.bind(Observable.just(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO)
                    .subscribe(this::onPermissionResult, this::onPermissionError, this::onOverlayPermissionChecked), this)
        } else {
            updateLiveState()
        }
        // The same observer that onPause removes, with descendants included.
        contentResolver.registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true, rotationObserver)
        updateLiveIcon()
        // The overlay URL is sent 1500 ms after each resume.
        Handler(Looper.getMainLooper()).postDelayed(this::startOverlayCountdown, 1500)
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // The drawer adds its state to the bundle first. Only then does the alert adapter save its
        // state.
        if (::mDrawer.isInitialized) {
            super.onSaveInstanceState(mDrawer.saveInstanceState(outState))
            alertAdapter.saveState(outState)
        } else {
            super.onSaveInstanceState(outState)
        }
    }

    /**
     * Listens for overlay and restart events and shows the audience preview overlay.
     */
    @SuppressLint("InflateParams")
    override fun onStart() {
        super.onStart()

        listenToEvent(KeepAwakeEvent::class.java, this::onOverlayEventReceived)
        listenToEvent(CameraErrorEvent::class.java, this::showCameraErrorDialog)

        // From API 26 the overlay window type is TYPE_APPLICATION_OVERLAY, and older releases use
        // TYPE_PHONE. A new overlay is made and shown on every start, and onStop removes it.
        audiencePreviewOverlay = AudiencePreviewOverlay(this, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else WindowManager.LayoutParams.TYPE_PHONE)
        audiencePreviewOverlay!!.show()

    }

    override fun onStop() {
        // Subscriptions go before super, and so does the overlay.
        Subscriptions.unregister(this)
        audiencePreviewOverlay?.remove()
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Each time focus returns, the layout is extended behind the status bar with stable
            // insets.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    @SuppressLint("InflateParams")
    override fun onMessage(msg: Message) {
        when (msg?.what ?: return) {
            // 10 means the service could not start the stream. It shows a toast and runs the stop
            // path.
            10 -> {
                handleLiveHit()
            }
            // The button stays visible but stops taking taps, any pending timer is cancelled and
            // settings are restored.
            13 -> {
                findViewById<ImageView>(R.id.goLiveButton)?.isClickable = false
                findViewById<ImageView>(R.id.goLiveButton)?.visibility = View.VISIBLE
                if (this::timeTolive.isInitialized) {
                    timeTolive.cancel()
                }
                restoreSettings()
            }
            // Token refresh failures are ignored here.
            25 -> {
                GlobalScope.launch(ioDispatcher + errorHandler()) {
                    try {
                        refreshYouTubeToken()
                    } catch (e: Exception) {
                        // Failures are ignored here.
                    }
                }
            }
            // 15 and 19 both restore settings and may show the VPN notice.
            15 -> {
                restoreSettings()
                showVpnActiveDialog()
            }
            // msg.obj must be a Boolean giving chat visibility. The chat button and label follow
            // it.
            17 -> {
                val bCs = msg.obj as Boolean
                val bChatVisible = findViewById<TextView>(R.id.controlsChat)
                bChatVisible?.isSelected = bCs
                homeViewModel.setChatVisible(bCs)
                setTextOrFallback(bChatVisible, bCs, R.string.hide_chat, R.string.show_chat)
            }
            19 -> {
                restoreSettings()
                showVpnActiveDialog()
            }
            // msg.obj must be a Boolean. The mirror preference is set, the constraints are
            // reapplied and the engine gets the view model's mirror state.
            6 -> {
                FireStream.prefs.getBoolean("CamMirror").set(msg.obj as Boolean)
                homeViewModel.setMirrorCam(FireStream.prefs.getBoolean("CamMirror").get())
                applyPreviewConstraints()
                binder.setEngineFlag(homeViewModel.isMirrored())
            }
            // The stream went live. The view model and the "live" preference follow, and a smart
            // stream asks the binder to keep live. The button shows the stop icon.
            7 -> {
                homeViewModel.setLive(true)
                homeViewModel.setMirrorCam(FireStream.prefs.getBoolean("CamMirror").get())
                FireStream.prefs.getBoolean("live").set(true)
                val isSmartStream: Boolean = FireStream.prefs.getBoolean("smartStSett", false).get()
                if (isSmartStream) {
                    binder.keepLive()
                }
                findViewById<ImageView>(R.id.goLiveButton).setImageDrawable(
                    AnimatedVectorDrawableCompat.create(this, R.drawable.stop_live_no_anim)
                )
            }
            // The stream ended. cameraReady is cleared, which ends the Twitch live check loop, and
            // the UI goes back to the go-live state.
            8 -> {
                cameraReady = false
                GlobalScope.launch(mainDispatcher + errorHandler()) {
                    // "goLvForStopEL" marks an end the user did not ask for. The stop dialog's Yes
                    // clears it, so a user stop shows no network toast.
                    val isForcedStop: Boolean =
                        FireStream.prefs.getBoolean("goLvForStopEL", false).get()
                    if (isForcedStop) {
                        FireStream.prefs.getBoolean("goLvForStopEL").set(false)
                        loadBackground()
                        AppToaster.makeText(
                            this@HomeActivity, "Server network issue.\nPlease try streaming again.",
                            1, AppToaster.DEFAULT_STYLE
                        ).show()
                    }
                    cameraAvailable(false)
                    FireStream.prefs.getBoolean("live").set(false)
                    if (this@HomeActivity::timeTolive.isInitialized) {
                        timeTolive.cancel()
                    }
                    resumeLayoutUpdate()
                    findViewById<ImageView>(R.id.goLiveButton).setImageDrawable(
                        AnimatedVectorDrawableCompat.create(this@HomeActivity, R.drawable.avd_anim)
                    )
                    // YouTube also pauses recording and ends the broadcast with retries.
                    if (streamMode == 2) {
                        binder.pauseRecording()
                        GlobalScope.launch(ioDispatcher + errorHandler()) {
                            EndBroadcastWithRetry(this@HomeActivity)()
                        }
                    }
                }
            }
            // The stream started. YouTube moves its broadcast to live, and Twitch without a custom
            // URL starts a check that the platform shows the stream as live.
            12 -> {
                findViewById<ServerLoadingTextsFrame>(R.id.serverLoadingTextsFrame).cancel()
                restoreSettings()
                if (streamMode == 2) {
                    GlobalScope.launch(ioDispatcher + errorHandler()) {
                        var retryCount = 0
                        // Up to 10 tries, with 4000 ms after each failure, about 40 s in all
                        // before the error dialog. A success waits 4000 ms, then starts the stream
                        // in the binder and returns.
                        while (retryCount < 10) {
                            try {
                                StreamCoreUtils.logInfo("YouTube setStreamTransitionAsync retryCount = $retryCount")
                                FireStream.youtubeApiService.transitionBroadcast(
                                    "Bearer " + homeViewModel.meChannel!!.value!!.accessToken,
                                    "live",
                                    homeViewModel.meChannel!!.value!!.broadcastId!!
                                )
                                delay(4000L)
                                binder.startStream(
                                    streamMode,
                                    homeViewModel.meChannel!!.value?.liveChatId!!,
                                    homeViewModel.meChannel!!.value?.broadcastId!!,
                                    homeViewModel.meChannel!!.value?.streamKey!!,
                                    homeViewModel.meChannel!!.value?.accessToken!!
                                )
                                return@launch
                            } catch (var6: Throwable) {
                                StreamCoreUtils.logInfo("Error setStreamTransitionAsync: " + var6.message)
                                delay(4000L)
                            }
                            retryCount++
                        }
                        // All retries failed
                        if (retryCount == 10) {
                            StreamCoreUtils.logInfo("YouTube setStreamTransitionAsync failed with exception")
                            showErrorDialog(getString(R.string.error_unable_yt_connect))
                        }
                    }
                }
                val isCustomRtmpUrlSet: Boolean =
                    FireStream.prefs.getBoolean("cuRtmpUrlSet", false).get()
                // Only Twitch streams without a custom RTMP URL continue. In mode 2 this return
                // comes after the YouTube coroutine was launched.
                if (streamMode != 1 || isCustomRtmpUrlSet) {
                    return
                }
                // The check loop runs only while this stays true.
                cameraReady = true
                GlobalScope.launch(ioDispatcher + errorHandler()) {
                    StreamCoreUtils.logDebug("TwitchStreamCheck Checking if the stream is live")
                    val isStreamLive = false
                    var retryCount = 0
                    val liveCheckCount = 0
                    // The first poll waits 10 s, then up to 12 polls each wait 3 s before asking:
                    // about 46 s before a stall is assumed.
                    delay(10000L)
                    try {
                        while (retryCount < 12) {
                            // A stop in the meantime ends the check without stopping anything.
                            if (!isScoStarted()) {
                                return@launch
                            }
                            delay(3000L)
                            val stream = FireStream.twitchApiService.getStream(
                                "Bearer " + homeViewModel.meChannel!!.value!!.accessToken,
                                homeViewModel.meChannel!!.value!!.broadcastId!!
                            )
                            if (stream != null) {
                                if (stream.data != null && stream.data.size > 0) {
                                    val type = stream.data[0].type
                                    // A "live" type in the first entry ends the check as a
                                    // success.
                                    if (type == "live") {
                                        StreamCoreUtils.logDebug("TwitchStreamCheck isStreamLive true $liveCheckCount time")
                                        StreamCoreUtils.logDebug("TwitchStreamCheck isStreamLive = true")
                                        return@launch
                                    }
                                    StreamCoreUtils.logDebug("TwitchStreamCheck type is $type")
                                } else {
                                    StreamCoreUtils.logDebug("TwitchStreamCheck twStream.stream is null")
                                }
                            } else {
                                StreamCoreUtils.logDebug("TwitchStreamCheck twStream is null")
                            }
                            ++retryCount
                        }
                    } catch (var5: Exception) {
                        StreamCoreUtils.logInfo("TwitchStreamCheck Error getStreamByChannelId: " + var5.message)
                        return@launch
                    }
                    // After 12 polls without "live", the stream is stopped on the main dispatcher.
                    if (!isStreamLive) {
                        StreamCoreUtils.logDebug("TwitchStreamCheck isStreamLive = false")
                        GlobalScope.launch(mainDispatcher + errorHandler()) {
                            stopStreamAfterTwitchStall(this@HomeActivity)
                        }
                    }
                }
            }
            // A start error. The button goes back to go live, and the encoder case offers a
            // restart.
            3 -> {
                GlobalScope.launch(mainDispatcher + errorHandler()) {
                    findViewById<ImageView>(R.id.goLiveButton).setImageDrawable(
                        AnimatedVectorDrawableCompat.create(this@HomeActivity, R.drawable.avd_anim)
                    )
                    val var7 = msg.arg1
                    // Encoder failure: offer the user an app restart
                    if (var7 == msg.arg2 && var7 == 10) {
                        FireStream.prefs.getBoolean("live").set(false)
                        try {
                            binder.refresh()
                            val var38 = layoutInflater.inflate(R.layout.app_restart_dialog, null)
                            val dialog = AlertDialog.Builder(this@HomeActivity)
                                .setView(var38).setCancelable(false).create()
                            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            HeapInternal.suppress_android_widget_TextView_setText(
                                var38.findViewById<TextView>(R.id.restart_app_dialog_title),
                                R.string.e_internal_title
                            )
                            HeapInternal.suppress_android_widget_TextView_setText(
                                var38.findViewById<TextView>(R.id.restart_app_dialog_desc),
                                R.string.e_encoder_init
                            )
                            var38.findViewById<TextView>(R.id.restart_app_dialog_ack_button).setOnClickListener { view ->
                                HeapInternal.capture_android_view_View_OnClickListener_onClick(view)
                                dialog.dismiss()
                                val pendingIntent = PendingIntent.getActivity(
                                    this@HomeActivity, 1962,
                                    Intent(this@HomeActivity, LobbyActivity::class.java),
                                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                )
                                val alarmManager =
                                    this@HomeActivity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 300, pendingIntent)
                                android.os.Process.killProcess(android.os.Process.myPid())
                            }
                            dialog.show()
                        } catch (var1: Exception) {
                            StreamCoreUtils.logError(var1)
                            binder.restartEngine()
                        }
                        cameraAvailable(false)
                        if (this@HomeActivity::timeTolive.isInitialized) {
                            timeTolive.cancel()
                        }
                        resumeLayoutUpdate()
                    } else if (!FireStream.prefs.getBoolean("goLvForStop", false).get()) {
                        // No dialog while the go-live button is selected or the stop overlay flag
                        // is up.
                        if (!findViewById<ImageView>(R.id.goLiveButton)!!.isSelected && !overlayDialogShown) {
                            // The service's own message text is used when present.
                            val message = if (msg.obj != null) {
                                msg.obj as String
                            } else {
                                getString(R.string.stream_start_error_msg)
                            }
                            showErrorDialog(message)
                        }
                    }
                }
            }
            // Syncs the audio button's selected state and label with the "mtaud" preference.
            22 -> {
                findViewById<TextView>(R.id.controlAudio).apply {
                    val isAudioMuted: Boolean = FireStream.prefs.getBoolean("mtaud").get()
                    if (isAudioMuted != isSelected) {
                        isSelected = isAudioMuted
                    }
                    homeViewModel.setAudioMuted(isAudioMuted)
                    setTextOrFallback(this, isAudioMuted, R.string.a_un_mute, R.string.a_mute)
                }
            }
            // Syncs the video button's selected state and label with the "mtvid" preference.
            23 -> {
                findViewById<TextView>(R.id.controlVideo).apply {
                    val isVideoMuted: Boolean = FireStream.prefs.getBoolean("mtvid").get()
                    if (isVideoMuted != isSelected) {
                        isSelected = isVideoMuted
                    }
                    homeViewModel.setVideoMuted(isVideoMuted)
                    setTextOrFallback(this, this.isSelected, R.string.v_un_mute, R.string.v_mute)
                }
            }
        }
    }

    fun setChatEnabled(isChatEnabled: Boolean) {
        this.isChatEnabled = isChatEnabled
    }

    fun setStreamOffline(isOffline: Boolean) {
        this.isStreamOffline = isOffline
    }

    // ---- Members the pieces call that none of them held

    fun openDrawer() {
        // Opens only when the drawer is closed, and works despite the gesture lock.
        if (!mDrawer.isDrawerOpen) mDrawer.openDrawer()
    }

    fun getDimenPx(id: Int) = resources.getDimensionPixelSize(id)

    /** The chat and events toggles follow the panels' state. */
    private fun refreshViews() {
        refreshChatToggle()
        refreshEventsToggle()
    }

    /** Smart start once the backend has taken the stream: the service streams to the region's server. */
    private suspend fun doActualStreamStart(meChannel: MeChannel) {
        // The streaming flag is set on the main dispatcher first. ApplyStreamSettings then runs in
        // the caller's context.
        withContext(mainDispatcher() + errorHandler()) {
            homeViewModel.setStreaming(true)
        }
        ApplyStreamSettings(this).invoke()
    }

    /**
     * The YouTube broadcast is bound to a new stream, stored in the database: go live on it once
     * meChannel, which startStream reads, carries that stream.
     */
    private fun onYouTubeBroadcastCreated() {
        // blockingGet runs on the calling thread, which in the YouTube start path is the IO
        // coroutine. It reads the stream key just stored.
        val stream = FireStream.database!!.meChannelDao().getChannel(homeViewModel.meChannel!!.value!!.id).blockingGet()?.streamKey
        runOnUiThread {
            // A new observer receives the current value at once if it already has the key.
            // Otherwise it waits for the emission that does, then removes itself, so startStream
            // runs once.
            homeViewModel.meChannel!!.observe(this, object : Observer<MeChannel?> {
                override fun onChanged(value: MeChannel?) {
                    if (value?.streamKey != stream) return
                    homeViewModel.meChannel!!.removeObserver(this)
                    startStream()
                }
            })
        }
    }

    /**
     * These helpers post to the UI thread, so coroutines on IO dispatchers can call them directly.
     */
    private fun resetGoLiveButton() = runOnUiThread {
        findViewById<ServerLoadingTextsFrame>(R.id.serverLoadingTextsFrame).cancel()
        stopLoadingAnimation()
    }

    private fun showErrorToast(message: String) = runOnUiThread {
        AppToaster.makeText(this, message, Toast.LENGTH_LONG, AppToaster.ERROR).show()
    }

    /**
     * A plain dialog with only an OK button.
     */
    private fun showErrorDialog(message: String) = runOnUiThread {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .create()
            .show()
    }

    /**
     * Safe to call repeatedly, since the popup is cleared after dismissal.
     */
    fun dismissPopups() {
        featuresPopup?.dismiss()
        featuresPopup = null
    }

    /** The service could not start the stream (message 10). */
    private fun handleLiveHit() {
        // The error toast comes first, then the same stop path as a user stop.
        showErrorToast(getString(R.string.stream_start_error_msg))
        streamStopEvent(true)
    }

    /**
     * The counterpart of onBinderResume, called from onPause.
     */
    private fun resetBinderState() {
        binder.setRunning(false)
    }

    /** The service lays the preview and overlays out around the controls again. */
    private fun resumeLayoutUpdate() {
        updateControlsPosition()
    }

    private fun cameraAvailable(available: Boolean) {
        cameraReady = available
    }

    /** Hides the server loading texts behind the stopped stream. */
    private fun loadBackground() {
        findViewById<ServerLoadingTextsFrame>(R.id.serverLoadingTextsFrame).cancel()
    }

    /** True while the stream that went live is still up. */
    private fun isScoStarted() = cameraReady

    /** Back to the lobby, e.g. after signing out. */
    fun resumeStreamView() = runOnUiThread { navigateToLobby() }
}

/**
 * Accessing task creates the lazy CameraTask on first use, so this call may be what builds it.
 */
fun HomeActivity.tappedTwice() {
    task?.hide()
}
