package com.melnolor.firestream.home

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import androidx.viewpager.widget.ViewPager

import b3.g_2
import c3.b_2

import app.stream.StreamConnection

import com.airbnb.lottie.LottieAnimationView
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.data.model.MeChannel
import com.melnolor.firestream.streamcore.StreamCoreUtils
import com.melnolor.firestream.streamcore.ui.smartTab.SmartTabLayout

import da.SmartStreamListener

import la.LayoutHelper

import app.alerts.HomeComponent

import q9.GlideImageLoader

import resources.DrawerController
import uc.v1_2
import app.drawer.StreamOverlayActivity
import app.drawer.ViewPagerAdapter
import z9.HomeViewModel

class HomeActivity : StreamOverlayActivity(), View.OnClickListener, SmartStreamListener, AdapterView.OnItemSelectedListener {

    private lateinit var homeViewModel: HomeViewModel
    private val apiToken: String
    private var launchStream: v1_2? = null
    private var alertBoxToggleJob: v1_2? = null
    private var alertReplyToggleJob: v1_2? = null
    private var audienceSubscription: v1_2? = null
    private var lastStateTime: Long = 0L

    private var mDrawer: DrawerController? = null
    private lateinit var binder: StreamConnection
    private lateinit var landscapeSensorListener: OrientationEventListener
    private var homeComponent: HomeComponent? = null

    private fun restoreSettings() {

        // Each restored flag defaults to false when its pref is absent.
        homeViewModel.setMutedAudio(FireStream.prefs.getBoolean("mtaud", false).get())
        homeViewModel.setMutedVideo(FireStream.prefs.getBoolean("mtvid", false).get())
        homeViewModel.setLive(FireStream.prefs.getBoolean("live", false).get())
        homeViewModel.setMirrorCam(FireStream.prefs.getBoolean("CamMirror", false).get())
        val audio = findViewById<TextView>(R.id.controlAudio)

        if (audio != null) {
            audio.isSelected = homeViewModel.isAudioMuted()
            // A selected (muted) control shows the un-mute text.
            setTextOrFallback(audio, audio.isSelected(), R.string.a_un_mute, R.string.a_mute)
        }


        val video = findViewById<TextView>(R.id.controlVideo)

        if (video != null) {
            video.isSelected = homeViewModel.isVideoMuted()
            setTextOrFallback(video, video.isSelected(), R.string.v_un_mute, R.string.v_mute)
        }

        refreshChatToggle()

        val but = findViewById<TextView>(R.id.mirrorCamera)
        if (but != null) {
            but.setOnClickListener(this)
        }

        val chat = findViewById<TextView>(R.id.chatBut)
        if (chat != null) {
            chat.setOnClickListener(this)
        }
        val share = findViewById<ImageView>(R.id.shareBut)
        if (share != null) {
            share.setOnClickListener(this)
        }


        val sBut = findViewById<TextView>(R.id.sendBut)
        if (sBut != null) {
            sBut.setOnClickListener(this)
        }
        val camBut = findViewById<TextView>(R.id.camera_switch)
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



        val loading = findViewById<LottieAnimationView>(R.id.loadingSpinner)
        // Frame 0 resets the spinner to its first frame.
        loading?.setFrame(0)

        val loading2 = findViewById<TextView>(R.id.mirrorCamera)

        // Retrieve the compound drawables of the TextView
        val drawables: Array<Drawable?>? = loading2?.getCompoundDrawables()

        // Compound drawables are ordered left, top, right, bottom
        val topDrawableIndex = 1

        if (drawables != null) {
            // Alpha 0 hides the top drawable but keeps its bounds, so the text does not shift.
            drawables[topDrawableIndex]?.setAlpha(0)
        }


    }

    private fun updateLiveState() {
        // Preview starts directly only when the service is already bound. The tap listener is set
        // up in both cases.
        if(!binder.isBound()){
            bindStreamService()
        }else{
            startPreview()
        }
        setupViewTapListener()
    }

    private fun updateViewState() {

        val loadLay = findViewById<ConstraintLayout>(R.id.loadLay)
        LayoutHelper.fadeOut(loadLay!!)
        findViewById<ConstraintLayout>(R.id.loadLay)!!.visibility = View.GONE
        binder.refresh()


        val cPos = findViewById<ViewPager>(R.id.viewpager).getCurrentItem()
        // `and` evaluates both operands. The overlay shows only when the pager is on the view
        // model's tab and the window has focus.
        if ((cPos == homeViewModel.currentTab()) and hasWindowFocus()) {
            showAudienceOverlay()
        }
        if (homeViewModel.isListVisible()) {
            findViewById<RecyclerView>(R.id.alertList).visibility = View.VISIBLE
        }
    }

    private fun updateLiveIcon() {
        if (binder.isReady()) {
            resetBinder()
        }
        val anim = findViewById<ImageView>(R.id.shareBut)
        // isReady is read again after resetBinder, so the icon reflects the state after any reset.
        anim?.setImageDrawable(AnimatedVectorDrawableCompat.create(this@HomeActivity, if (binder.isReady()) R.drawable.stop_live_no_anim else R.drawable.avd_anim))
    }

    private fun setupViewPager() {
        val viewList: MutableList<View> = ArrayList<View>()
        // Titles are paired with viewList by index, so both lists must keep the same order.
        val tabList = arrayListOf(
                getString(R.string.cam_tab),
                getString(R.string.streamer_view),
                getString(R.string.audience_view))
        viewList.add(layoutInflater.inflate(R.layout.camera_controls, null, false))
        viewList.add(layoutInflater.inflate(R.layout.streamer_view, null, false))
        viewList.add(layoutInflater.inflate(R.layout.audience_view, null, false))
        val pager = findViewById<ViewPager>(R.id.viewpager)
        pager?.adapter = ViewPagerAdapter(viewList, tabList)
        val listener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun c(position: Int) {
                super.c(position)
                // A failure in resumeLayoutUpdate must not stop the mute handling below.
                try {
                    resumeLayoutUpdate()
                } catch (ignored: Throwable) {
                }
                // Selecting the view model's tab mutes the binder. Every other tab unmutes it and
                // always refreshes the layout.
                if (position == homeViewModel.currentTab()) {
                    onStartupComplete()
                    binder.setMuted(true)
                    if (binder.isReady()) {
                        triggerLayoutRefresh()
                    }
                } else {
                    triggerLayoutRefresh()
                    binder.setMuted(false)
                }
            }
        }
        findViewById<SmartTabLayout>(R.id.viewpagertab).setViewPager(findViewById<ViewPager?>(R.id.viewpager))
        findViewById<SmartTabLayout>(R.id.viewpagertab).setOnPageChangeListener(listener)
        val pager1 = findViewById<ViewPager>(R.id.viewpager)
        // With three pages, a limit of 2 keeps every page attached, so views looked up by id stay
        // reachable from any tab.
        pager1?.setOffscreenPageLimit(2)
        // restore saved mute, live and mirror state
        try {
            restoreSettings()
        } catch (ignored: Throwable) {
        }
    }

    private fun toggleOrientationLock() {
        try {
            // A missing setting reads as 0, which counts as auto-rotate off.
            val isRotationAutoRotateOn = Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
            // The orientation toggles between sensor landscape, with the tilt listener enabled,
            // and portrait, with it disabled.
            val isLocked = homeViewModel.orientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            val newOrientation: Int
            if (isLocked) {
                landscapeSensorListener.disable()
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                landscapeSensorListener.enable()
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
            homeViewModel.setOrientation(newOrientation)
            // altOrientation flips on its own value, not on newOrientation.
            homeViewModel.setAltOrientation(if (homeViewModel.altOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
            if (requestedOrientation != homeViewModel.altOrientation()) {
                requestedOrientation = homeViewModel.altOrientation()
                // When system auto-rotate is on, USER replaces the requested orientation so the
                // device setting governs rotation.
                if (isRotationAutoRotateOn) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
                }
                // isLandscape changes only when the requested orientation changed, but it is
                // persisted to "land" on every toggle.
                homeViewModel.setLandscape(homeViewModel.altOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
            }
            FireStream.prefs.getBoolean("land").set(homeViewModel.isLandscape())
        } catch (a: Exception) {
            StreamCoreUtils.logError(a)
        }
    }

    /**
     * True only once mDrawer has been assigned.
     */
    private fun isDrawerInitialized(): Boolean {
        var initialized = false
        try {
            if (mDrawer != null) {
                initialized = true
            }
        } catch (ignored: Exception) {
        }
        return initialized
    }

    private fun setKeepScreenOn(keepScreenOn: Boolean) {
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    private fun HomeActivity.onMeChannelReceived(channel: MeChannel?) {
        // A null channel returns early, so no heartbeat URL is stored and no drawer items are
        // added.
        if (channel == null) return
        FireStream.prefs.getString("goHtBeat").set("https://api.overlay-service.example/kappa/v2/mobile/" + channel.id + "/1/live")
        addDrawerItems()
        // Overlay config is pushed 1500 ms later and the UI refresh runs at 300 ms, both on the
        // main looper, so the channel info is shown before login and the delay URL are sent.
        Handler(Looper.getMainLooper()).postDelayed({
            pushOverlayConfig(channel)
        }, 1500)

        Handler(Looper.getMainLooper()).postDelayed({
            refreshChannelUi(channel)
        }, 300)
    }

    private fun HomeActivity.pushOverlayConfig(channel: MeChannel) {
        binder.setDatabase(FireStream.database)
        // removePrefix leaves the token unchanged when it has no "Bearer " prefix.
        binder.login(apiToken.removePrefix("Bearer "), channel.id)
        try {
            // The delay pref is in seconds and sent as milliseconds text, e.g. the default 5
            // becomes "5000". If any value in the channel token chain is null, the exception is
            // swallowed and no delay URL is set.
            binder.setDelayUrl(StreamCoreUtils.buildOverlayUrl(FireStream.prefs.getString("ActOvr", "").get(), homeViewModel.channelLiveData()!!.value!!.apiToken!!), (FireStream.prefs.getInteger("dlyOvrly", 5).get() * 1000).toString())
        } catch (e: Exception) {

        }
    }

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
        // A null username or email shows placeholder text.
        findViewById<TextView>(R.id.textTitle)?.text = channel.username ?: "Username"
        findViewById<TextView>(R.id.textEmail)?.text = channel.email ?: "Email"
        // The provider is compared case-insensitively. Other providers leave the icon unchanged.
        val provider = channel.provider?.lowercase()
        if (provider == "youtube") {
            findViewById<ImageView>(R.id.platformIcon)?.setImageResource(R.drawable.ic_youtube_icon)
        } else if (provider == "twitch") {
            findViewById<ImageView>(R.id.platformIcon)?.setImageResource(R.drawable.ic_twitch_icon)
        }

        findViewById<TextView>(R.id.video_title_text)?.text = FireStream.prefs.getString("stitle", getString(R.string.default_title)).get()
        findViewById<TextView>(R.id.streamer_title_text)?.text = FireStream.prefs.getString("sgame", getString(R.string.irl_category)).get()
        val avatar = findViewById<ImageView>(R.id.navigation_view_avatar)
        // The outline background stays visible if the avatar load fails, because failure only
        // logs.
        avatar?.setBackground(getDrawable(R.drawable.user_img_outline))
        val request = GlideImageLoader.with(this).load(channel.avatar).N0()
        // The target is sized from the avatar's current layout size, which is 0 before the view is
        // measured.
        val width = findViewById<ImageView>(R.id.navigation_view_avatar).width
        val h = findViewById<ImageView>(R.id.navigation_view_avatar).height
        request.into(object : g_2<Drawable>(width, h) {
            override fun d(errorDrawable: Drawable?) {
                super.d(errorDrawable)
                StreamCoreUtils.logInfo("onLoadFailed for user avatar")
            }

            override fun c(resource: Drawable, transition: b_2<in Drawable>?) {
                (findViewById<ImageView>(R.id.navigation_view_avatar)).postDelayed({
                    findViewById<ImageView>(R.id.navigation_view_avatar).setImageDrawable(resource)
                }, 500L)
            }
        })
    }
}
