package com.melnolor.firestream.home

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.drawer.LobbyActivityContext
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.streamcore.StreamCoreUtils
import com.melnolor.firestream.streamcore.camera.CameraOverlayView
import com.melnolor.firestream.streamcore.engine.GLTextureView
import resources.DrawerController
import ids.CustomRtmpDialogIds
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import overlay.OverlayPreview
import service.SmartStreamListener
import app.stream.StreamConnection
import view.AutoFitTextureView
import viewmodel.HomeViewModel

class HomeActivity : LobbyActivityContext(), View.OnClickListener, SmartStreamListener, AdapterView.OnItemSelectedListener {

    // drawer
    private lateinit var mDrawer: DrawerController
    var isCamMirrored: Boolean = false
    private lateinit var binder: StreamConnection
    private lateinit var homeViewModel: HomeViewModel
    private val streamMode = 0
    private var animationStarted: Boolean = false
    var cameraReady: Boolean = false

    private var audiencePreviewOverlay: OverlayPreview? = null

    private fun setupViewTapListener() {
        findViewById<GLTextureView>(CustomRtmpDialogIds.gl_texture_view)?.setViewTappedListener(object : AutoFitTextureView.ViewTappedListener {
            override fun onDoubleTap() {
                GlobalScope.launch(b0() + c0()) {
                    // Preference C is set before reconnecting, and the reconnect uses the current
                    // orientation.
                    FireStream.prefs.getBoolean("C").set(true)
                    val mode = homeViewModel.isLandscape()
                    binder.reconnectStream(mode)
                }
            }

            override fun onTripleTap() {}

            override fun onSingleTap(viewX: Float, viewY: Float, viewWidth: Int, viewHeight: Int) {
                // The overlay animation and the crop region both use the same tap coordinates and
                // view size.
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.camera_overlay_view)
                    .startAt(viewX, viewY, viewWidth, viewHeight)
                binder.setCropRegion(viewX, viewY, viewWidth, viewHeight)
            }

            override fun zoom(event: MotionEvent, x: Float): Float {
                return binder.handleTouch(event, x)
            }
        })
    }

    private fun runSteady() {
        if (homeViewModel.channel == null) return

        // 'mode' values are used with smart stream servers
        try {

            // Any null among channel.value, ingestionAddress or streamKey throws here. The catch
            // below then re-enables the live button instead of leaving it disabled.
            homeViewModel.setIngestionAddress(homeViewModel.channel!!.value!!.ingestionAddress!!)
            homeViewModel.setStreamKey(homeViewModel.channel!!.value!!.streamKey!!)

            // Matching ignores case. A region in neither list leaves mode at whatever it held
            // before; it is not reset. For example, "live-den" gives mode 1, which picks the
            // usVir3 token below.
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

            GlobalScope.launch(b0() + c0()) {
                val easyLiveModule = FireStream.database!!.brbDao().getBrbModule(homeViewModel.channel!!.value!!.id)
                val easyLiveEnabled = FireStream.prefs.getBoolean("smartStAva")
                if (easyLiveModule != null) {
                    // smartStAva must be written before applySmartStreaming runs, because that
                    // method branches on it.
                    easyLiveEnabled.set(true)
                    val easyLiveData = easyLiveModule.easylive!!
                    homeViewModel.setStreamToken(
                        when (homeViewModel.mode) {
                            1 -> easyLiveData.usVir3.token
                            2 -> easyLiveData.usOre3.token
                            else -> easyLiveData.euIrl3.token
                        }
                    )
                    withContext(d0() + c0()) {
                        applySmartStreaming()
                    }
                } else {
                    easyLiveEnabled.set(false)
                }
                withContext(d0() + c0()) {
                    enableStreamImage()
                }
                // When not live, smart streaming is applied a second time 2.5 seconds later on the
                // main thread. This happens even when a module was found and it was already
                // applied.
                if (!FireStream.prefs.getBoolean("live", false).get()) {
                    Handler(Looper.getMainLooper()).postDelayed({ applySmartStreaming() }, 2500)
                }
            }

        } catch (e: Exception) {
            GlobalScope.launch(d0() + c0()) {
                val startLiveButton = findViewById<ImageView>(CustomRtmpDialogIds.live_button)
                startLiveButton.isEnabled = true
            }
        }
    }

    override fun onServiceBound() {
        StreamCoreUtils.logDebug("service bound")
        binder.setDatabase(FireStream.database)
        if (binder.isReady()) {
            val liveToggle = findViewById<ImageView>(CustomRtmpDialogIds.live_button)

            liveToggle.isEnabled = true
            binder.setRunning(true)
            // If the preview cannot start yet, retry after 500 ms. The retry is posted on the
            // texture view, so there is no retry when that view is absent.
            if (!startPreviewIfReady()) {
                val preview = findViewById<GLTextureView>(CustomRtmpDialogIds.gl_texture_view)
                if (preview != null) {
                    preview.postDelayed({
                        onRetryClicked(this)
                    }, 500)
                }
            }
        } else {
            // live is cleared before updateLiveIcon so the icon shows the stopped state.
            FireStream.prefs.getBoolean("live").set(false)
            updateLiveIcon()
            animationStarted = false
            startPreviewIfReady()
            val tabPos = findViewById<ViewPager>(CustomRtmpDialogIds.view_pager).currentItem
            val isTabSelected = tabPos == homeViewModel.getTab()
            // This throws if the stream info dialog view is missing from the layout.
            val isVisible = findViewById<ConstraintLayout>(CustomRtmpDialogIds.set_stream_info_dialog)!!.visibility == View.VISIBLE
            // The audience overlay is shown only when the selected tab matches, the window has
            // focus and the stream info dialog is hidden. Otherwise the binder is stopped.
            val showOverlay = isTabSelected and hasWindowFocus() and !isVisible
            if (showOverlay) {
                showAudienceOverlay()
            } else {
                binder.setRunning(false)
            }
            runSteady()
            // restoreSettings failures are ignored so that binding still finishes.
            try {
                restoreSettings()
            } catch (_: Throwable) {
            }
        }
        binder.setBitrate(streamMode)
        if (streamMode == 1) {
            try {
                binder.startStream(streamMode, homeViewModel.channel!!.value?.liveChatId!!, homeViewModel.channel!!.value?.broadcastId!!, homeViewModel.channel!!.value?.streamKey!!, homeViewModel.channel!!.value?.accessToken!!)
            } catch (e: Exception) {
                val preview = findViewById<GLTextureView>(CustomRtmpDialogIds.gl_texture_view)
                if (preview != null) {
                    preview.postDelayed({
                        sendStreamDataToBinder(this)
                    }, 500)
                }
            }
        }
        updateControlsPosition()
    }

    private fun applySmartStreaming() {
        try {
            // The first time smart streaming is available, the intro is shown once and the state
            // refresh is skipped for this call.
            if (FireStream.prefs.getBoolean("smartStAva", false).get()) {
                if (!FireStream.prefs.getBoolean("ftSmartSt", false).get()) {
                    FireStream.prefs.getBoolean("ftSmartSt").set(true)
                    showSmartStreamIntro()
                    return
                }
            } else {
                // The reconnect path needs ftSmartSt set and ftSmartStOff unset. eb re-reads
                // smartStAva without the explicit false default used above.
                val ea = !FireStream.prefs.getBoolean("ftSmartStOff", false).get() and FireStream.prefs.getBoolean("ftSmartSt").get()
                val eb = FireStream.prefs.getBoolean("smartStAva").get()

                if (ea and !eb) {
                    onReconnectRequested()
                    return
                }
            }
            refreshStreamState()
        } catch (_: Throwable) {
        }
    }

    // Override the Activity's "press back" button to close the drawer first if open
    override fun onBackPressed() {
        // The drawer only closes on back once a channel is loaded. After closing, the binder is
        // refreshed and the back press is consumed.
        if (isChannelLoaded()) {
            if (mDrawer.isOpen()) {
                mDrawer.close()
                binder.refresh()
                return
            }
        }
        val streamSettingsView = findViewById<ConstraintLayout>(CustomRtmpDialogIds.set_stream_info_dialog).visibility == View.VISIBLE
        // An open stream settings dialog takes the back press before the activity finishes.
        if (streamSettingsView) {
            updateViewState()
            return
        }

        // Orientation is saved under "land" just before the activity closes.
        FireStream.prefs.getBoolean("land").set(homeViewModel.isLandscape())
        super.onBackPressed()
    }

}
