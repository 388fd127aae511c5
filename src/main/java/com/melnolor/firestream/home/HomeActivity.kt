package com.melnolor.firestream.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.database.ContentObserver
import android.graphics.Color
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.view.Gravity
import android.view.OrientationEventListener
import android.view.TextureView
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintSet
import androidx.drawerlayout.widget.DrawerLayout
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.streamcore.StreamCoreUtils
import app.stream.StreamConnection
import app.drawer.LobbyActivityContext
import app.drawer.OverflowMenuItem
import app.alerts.AlertAdapter
import app.twitchchat.ChatAdapter
import overlay.OverlayListener
import overlay.PreviewOverlay
import toast.AppToaster
import navigation.Navigator
import smartstream.SmartStreamListener
import viewmodel.HomeViewModel
import util.convertDpToPx
import ids.CustomRtmpDialogIds
import kotlin.math.roundToInt

class HomeActivity : LobbyActivityContext(), View.OnClickListener, SmartStreamListener,
    AdapterView.OnItemSelectedListener {

    private lateinit var homeViewModel: HomeViewModel
    private lateinit var binder: StreamConnection
    /**
     * Both prefs are read once when the activity is constructed, so later changes are not seen by
     * this instance.
     */
    private val apiToken: String = FireStream.prefs.getString("setok").get()
    private val streamMode: Int = FireStream.prefs.getInteger("chatPrmId").get()
    private var overlaysEnabled: Boolean = false
    private var lastStateTime: Long = -1L
    private var lastEventTime: Long = -1L
    private var overlayDialogShown: Boolean = false
    private var listItemCount: Int = 0
    private var isCamMirrored = false
    private var isBluetoothConnected = false
    private var btAudioActive = false
    private var autoScrollEnabled = true
    private var isStreaming: Boolean = false
    private lateinit var mDrawer: b9.b
    private lateinit var audienceSubscription: uc.v1
    private lateinit var alertBoxToggleJob: uc.v1
    private lateinit var alertReplyToggleJob: uc.v1
    private lateinit var audioManager: AudioManager
    private lateinit var launchStream: uc.v1
    private lateinit var eventSubscription: f9.n
    private lateinit var currentInsets: WindowInsets
    private lateinit var dialogHolder: Navigator
    private var alertAdapter: AlertAdapter = AlertAdapter()
    private lateinit var orientationListener: OrientationEventListener
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    private var chatAdapter: ChatAdapter = ChatAdapter()
    private val constraintSet = ConstraintSet()
    private lateinit var btItem: f9.n
    private lateinit var audiencePreviewOverlay: PreviewOverlay
    private lateinit var fpsOverflowMenu: OverflowMenuItem

    private var drawerListener: OverlayListener = object : OverlayListener {
        override fun onResetCamera() {
            binder.resetCamera()
        }

        override fun onSwitchCamera() = binder.switchCamera()

        override fun onStartPreview() = binder.start()

        override fun onStopStream() {
            // overlayDialogShown is true only while stopRtmp() runs and is always false when this
            // returns.
            overlayDialogShown = true
            binder.stopRtmp()
            overlayDialogShown = false
            overlaysEnabled = false
        }

        override fun onSyncCamera() {
            binder.syncCamera()
            // The mirror reset happens only when not live, and it is saved to prefs so it survives
            // a restart.
            if (!binder.isLive()) {
                homeViewModel.setCamMirrored(false)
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

    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            // The ready flag is set first so startPreviewIfReady() sees the surface as available.
            homeViewModel.setSurfaceReady(true)
            startPreviewIfReady()
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            homeViewModel.setSurfaceReady(false)
            binder.stopStreaming()
            // Returning true lets the TextureView release the SurfaceTexture, so nothing may draw
            // to it after streaming stops.
            return true
        }
    }

    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing extra or a null intent yields -1 or null. Neither matches a branch, so the
            // broadcast is ignored.
            val state = intent?.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)
            when (state) {
                AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                    // The drawer item and toast change only while isStreaming is true, and the
                    // flag is cleared at once, so one SCO change reports at most once.
                    if (isStreaming) {
                        isStreaming = false
                        StreamCoreUtils.logDebug("Bluetooth HFP Headset is connected")
                        FireStream.prefs.getBoolean("btAudio").set(true)
                        btItem.apply {
                            this.i0(true)
                            mDrawer.m(this)
                            AppToaster.makeText(this@HomeActivity, "BT Audio is connected", Toast.LENGTH_LONG, AppToaster.SUCCESS).show()
                        }
                    }
                }

                AudioManager.SCO_AUDIO_STATE_CONNECTING -> {
                    StreamCoreUtils.logDebug("Bluetooth HFP Headset is connecting")
                }
                AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> {
                    if (isStreaming) {
                        isStreaming = false
                        btItem.apply {
                            this.i0(true)
                            this.g0(false)
                            mDrawer.m(this)
                            AppToaster.makeText(this@HomeActivity, "BT Audio Disconnected", Toast.LENGTH_LONG, AppToaster.ERROR).show()
                        }
                    }
                    // Logging, J(true) and the pref reset run on every disconnect, streaming or
                    // not.
                    StreamCoreUtils.logDebug("Bluetooth HFP Headset is disconnected")
                    val item = btItem
                    item.J(true)
                    FireStream.prefs.getBoolean("btAudio").set(false)
                }
                AudioManager.SCO_AUDIO_STATE_ERROR -> {
                    StreamCoreUtils.logDebug("Bluetooth HFP Headset is in error state")
                    if (isStreaming) {
                        isStreaming = false
                        btItem.apply {
                            this.i0(true)
                            this.g0(false)
                            mDrawer.m(this)
                            AppToaster.makeText(this@HomeActivity, "BT Audio Error", Toast.LENGTH_LONG, AppToaster.ERROR).show()
                        }
                    }
                    // An error clears the saved BT audio state just as a disconnect does.
                    FireStream.prefs.getBoolean("btAudio").set(false)
                }
            }
        }
    }

    private var screenSize = Point(0, 0)

    // Hands orientation back to the user once system auto-rotate is switched on
    private val rotationObserver = object : ContentObserver(Handler()) {
        // Turning auto-rotate off changes nothing here; the last requested orientation stays.
        override fun onChange(selfChange: Boolean) {
            if (Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
            }
        }
    }
    
    private fun setupNavigationDrawer() {
        // Any Throwable while building the drawer, including a missing toolbar, only marks the
        // drawer as not ready. mDrawer may then stay uninitialised.
        try {
            mDrawer = h1.c.a(this) {
                // The toolbar must already be in the view cache, or this throws into the catch
                // below.
                p((findCachedViewById(CustomRtmpDialogIds.toolbar) as Toolbar?)!!)
                g(false)
                j(true)
                o(R.color.dark_indigo_three)
                q(false)
                r(false)
                h(false)
                f(false)
                l(R.layout.nav_header)
                k(false)

                i1.b.a(this, R.string.settings, SectionHeaderConfigurator)
                l1.b.b(this, R.string.settings_desc, null, SettingsExpandableBuilder(this@HomeActivity))
                j1.c.c(this, R.string.discord, null, DiscordItemBuilder(this@HomeActivity))
                j1.c.c(this, R.string.licenses, null, LicensesItemBuilder(this@HomeActivity))
                j1.c.c(this, R.string.sign_out, null, PrimaryItemInit(this@HomeActivity))
                j1.e.b(this, "", null, SecondaryItemDisabler)
                j1.e.b(this, "App Version : 2.2.9", null, SecondaryItemStyler)
                e(DrawerToggleClick(this@HomeActivity))
                c(PagerClickHandler(this@HomeActivity))
            }
            
            // The drawer is locked closed, so a swipe cannot open it.
            mDrawer.c()?.i(false)
            mDrawer.e().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            homeViewModel.setDrawerReady(true)
        } catch (e: Throwable) {
            homeViewModel.setDrawerReady(false)
        }
    }

    private fun showAudienceOverlay() {
        // The disconnect runs on every call, but the overlay is shown only once.
        binder.disconnect()

        // Shown only the first time
        if (!FireStream.prefs.getBoolean("audience", false).get()) {
            // The flag is saved before the overlay is shown, so it is not shown again even if
            // showing fails.
            FireStream.prefs.getBoolean("audience").set(true)
            audiencePreviewOverlay.visible.set(true)
        }
    }

    private fun showSteadyStreamOffDialog() {
        try {
            val overlaysDialogLayout = layoutInflater.inflate(R.layout.steady_stream_off, null)
            val overlaysDialog =
                AlertDialog.Builder(this)
                    .setView(overlaysDialogLayout)
                    .create()
            // A transparent background with no dimming leaves only the inflated layout visible
            // over an undarkened preview.
            overlaysDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            overlaysDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val title = overlaysDialogLayout.findViewById<TextView>(R.id.steady_off_title)
            title.text = SpannableString(getString(R.string.smart_stream_off)).apply {
                // Superscript and half size apply to characters 13 to 16 of the title. If the
                // string is shorter than 17 characters, setSpan throws; the outer catch then logs
                // it and only refreshes.
                setSpan(SuperscriptSpan(), 13, 17, 0)
                setSpan(RelativeSizeSpan(0.5f), 13, 17, 0)
            }
            val wm = overlaysDialog.window?.attributes
            val actionBarSize = resources.getDimensionPixelSize(R.dimen.top_bar_height)
            // Place the dialog just below the top bar
            binder.getLayoutParams()?.let {
                // With gravity TOP, y is measured down from the top edge. Example: it.y 100, bar
                // 168 px, top inset 63 px and 4 dp at density 3 (12 px) give y = 343.
                wm?.y = it.y + actionBarSize + currentInsets.systemWindowInsetTop + convertDpToPx(4.0f).roundToInt()
            } ?: run {
                // Without layout params, the offset leaves out the system inset and the preview's
                // own y.
                wm?.y = actionBarSize + convertDpToPx(4.0f).roundToInt()
            }
            wm?.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            overlaysDialog.show()
            // Sized after show(), because the dialog's layout pass during show would otherwise
            // replace these dimensions.
            overlaysDialog.window?.setLayout(
                resources.getDimensionPixelSize(
                    R.dimen.smart_off_first_time_dialog_width
                ),
                resources.getDimensionPixelSize(
                    R.dimen.smart_off_first_time_dialog_height
                )
            )

            // Auto-dismisses after 10 s. The first-time flag is written only if dismiss()
            // succeeds. Any failure in this block is dropped without logging.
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
            // A failed dialog still refreshes, but the first-time flag stays unset.
            StreamCoreUtils.logError(exception)
            binder.refresh()
        }
    }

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
                // Same span range as the off dialog, so the title string must be at least 17
                // characters long.
                setSpan(SuperscriptSpan(), 13, 17, 0)
                setSpan(RelativeSizeSpan(0.5f), 13, 17, 0)
            }
            val wm = overlaysDialog.window?.attributes
            val actionBarSize = resources.getDimensionPixelSize(R.dimen.top_bar_height)
            // Place the dialog just below the top bar
            binder.getLayoutParams()?.let {
                wm?.y = it.y + actionBarSize + currentInsets.systemWindowInsetTop + convertDpToPx(4.0f).roundToInt()
            } ?: run {
                wm?.y = actionBarSize + convertDpToPx(4.0f).roundToInt()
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
                        // Unlike the off dialog, this dismissal turns streaming on before
                        // refreshing.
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
}
