package com.melnolor.firestream.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.database.ContentObserver
import android.graphics.Point
import android.graphics.drawable.Animatable
import android.media.AudioManager
import android.os.Bundle
import android.os.PersistableBundle
import android.os.PowerManager
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintSet
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.heapanalytics.android.internal.HeapInternal
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.SmartStreamListener
import app.alerts.AlertAdapter
import com.melnolor.firestream.app.alerts.AlertReplyCoroutine
import app.drawer.LobbyActivityContext
import app.ui.adapter.ViewTypeItem
import app.stream.StreamConnection
import app.twitchchat.ChatAdapter
import resources.DrawerController
import com.melnolor.firestream.overlay.PreviewOverlay
import com.melnolor.firestream.resources.DisplayUtils
import com.melnolor.firestream.resources.ViewUtils
import com.melnolor.firestream.streamcore.StreamCoreUtils
import com.melnolor.firestream.streamcore.engine.GLTextureView
import com.melnolor.firestream.ui.SpaceItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Suppress("EXPERIMENTAL_API_USAGE", "EXPERIMENTAL_OVERRIDE")
class HomeActivity : LobbyActivityContext(), View.OnClickListener, SmartStreamListener,
    AdapterView.OnItemSelectedListener {


    private val rotationObserver: ContentObserver

    private lateinit var alertReplyToggleJob: Job
    private lateinit var binder: StreamConnection
    private lateinit var orientationListener: OrientationEventListener
    private lateinit var mDrawer: DrawerController
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var audiencePreviewOverlay: PreviewOverlay
    private lateinit var referrerClient: InstallReferrerClient

    private val constraintSet = ConstraintSet()

    private var alertAdapter: AlertAdapter
    private var chatAdapter: ChatAdapter

    private val bluetoothReceiver: BtAudioReceiver
    private lateinit var audioManager: AudioManager
    private var screenSize: Point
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
        window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        window.setBackgroundDrawable(null)
        super.onCreate(savedInstanceState)
        binder = StreamConnection(this)
        binder.setActivity(this)
        window.attributes = window.attributes.apply {
            rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_CROSSFADE

        }
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        homeViewModel.setLandscape(DisplayUtils.getBoolean(this, R.bool.is_landscape))
        @Suppress("DEPRECATION") val display =
            windowManager.defaultDisplay
        // The display size is written into the view model's Point and then copied into screenSize.
        display.getSize(homeViewModel.displaySize())
        screenSize.x = homeViewModel.displaySize().x
        screenSize.y = homeViewModel.displaySize().y
        with(homeViewModel) {
            meChannel()?.observe(this@HomeActivity, Observer {
                onMeChannelReceived(it)
            })
            setDisplayInfo(DisplayUtils.getDisplayInfo(this@HomeActivity))
        }

        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.B)!!)
        supportActionBar!!.apply {
            s(true)
        }

        findViewById<DrawerLayout>(R.id.w).setDrawerLockMode(
            DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        )
        setupNavigationDrawer()

        findViewById<DrawerLayout>(R.id.w)
            .setOnApplyWindowInsetsListener(View.OnApplyWindowInsetsListener { view, windowInsets ->
                applyWindowInsets(
                    view,
                    windowInsets
                )
            }
            )

        val dividerDeco = DividerItemDecoration(this, RecyclerView.VERTICAL)
        val spaceDeco = SpaceItemDecoration(8)


        findViewById<RecyclerView>(R.id.E).adapter = alertAdapter
        findViewById<RecyclerView>(R.id.E).addItemDecoration(dividerDeco)
        findViewById<RecyclerView>(R.id.E).addItemDecoration(spaceDeco)
        findViewById<RecyclerView>(R.id.E).setHasFixedSize(true)

        alertAdapter.setOnClickListener { position ->
            val reply = alertAdapter.getAlert(position)
            // The job is lateinit and unset before the first tap. Any earlier reply job is
            // cancelled so only one runs at a time.
            if (::alertReplyToggleJob.isInitialized) {
                try {
                    alertReplyToggleJob.cancel()
                } catch (ex: Exception) {
                }
            }
            // Adding activityJob to the context makes it the parent of the reply coroutine, so
            // cancelling it cancels the reply too.
            alertReplyToggleJob = GlobalScope.launch(uiDispatcher + activityJob) { AlertReplyCoroutine(this@HomeActivity,reply).invoke(this) }
        }
        findViewById<RecyclerView>(R.id.e).adapter = chatAdapter
        findViewById<RecyclerView>(R.id.e).addItemDecoration(spaceDeco)
        findViewById<RecyclerView>(R.id.e).setHasFixedSize(true)
        findViewById<Button>(R.id.b).setOnClickListener {
            onScrollToTopClicked(it)
        }
        chatAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // New chat lines pull the list down only while the user is at the bottom, so
                // reading older messages isn't interrupted.
                if (autoScrollEnabled) {
                    findViewById<RecyclerView>(R.id.e).scrollToPosition(chatAdapter.itemCount)
                }
            }
        })

        findViewById<RecyclerView>(R.id.e).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lmgr = recyclerView.layoutManager as LinearLayoutManager

                // Auto-scroll stays on while the last visible row is within two of the end. For
                // example, with 50 items it stays on at last visible 48 and turns off at 47.
                autoScrollEnabled = lmgr.findLastVisibleItemPosition() >= chatAdapter.itemCount - 2
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Being unable to scroll down means the list is at the bottom. This turns
                // auto-scroll back on even when onScrolled last turned it off.
                if (!recyclerView.canScrollVertically(1)) {
                    autoScrollEnabled = true
                }
                // The scroll-to-top button changes only once scrolling settles, so it doesn't
                // toggle during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    findViewById<Button>(R.id.b).visibility =
                        if (autoScrollEnabled) View.GONE else View.VISIBLE
                }
            }

        })

        title = ""

        // Stored values are read with resource defaults and written back, so both keys exist after
        // the first launch.
        var sTitle: String = FireStream.prefs.getString(
            "stitle",
            getString(R.string.default_title)
        ).get()
        var sGame: String = FireStream.prefs.getString(
            "sgame",
            getString(R.string.irl_category)
        ).get()
        findViewById<EditText>(R.id.K)?.setText(sTitle)
        FireStream.prefs.getString("stitle").set(sTitle)
        FireStream.prefs.getString("sgame").set(sGame)

        val cfg = FirebaseRemoteConfig.getInstance()
        homeViewModel.setRemoteConfig(cfg)

        GlobalScope.launch(uiDispatcher + activityJob) {
            homeViewModel.channelRepository().refresh()
        }
        findViewById<GLTextureView>(R.id.d)?.surfaceTextureListener =
            surfaceTextureListener

        setupViews()


        ArrayAdapter.createFromResource(
            this,
            R.array.irl_categories,
            android.R.layout.simple_spinner_dropdown_item
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        orientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {

                // The listener reports 0 to 359 degrees, or -1 when the angle is unknown. Only the
                // two 45-degree bands around 90 and 270 act; everything else, including -1, is
                // ignored.
                when (orientation) {
                    // Around 90 degrees
                    in 68..112 -> {
                        // Each flag is set on entering its band and cleared on entering the other
                        // band. setOverlay and refresh therefore run once per band change, not on
                        // every sensor event.
                        if (isCameraReadyOrientation) {
                            return
                        }

                        isCameraReadyOrientation = true
                        isPreviewReadyOrientation = false

                        binder.setOverlay(
                            findViewById<GLTextureView>(R.id.d).width,
                            findViewById<GLTextureView>(R.id.d).height,
                            3
                        )
                        binder.refresh()
                    }
                    // Around 270 degrees
                    in 248..292 -> {
                        if (isPreviewReadyOrientation) return
                        isPreviewReadyOrientation = true
                        isCameraReadyOrientation = false
                        binder.setOverlay(
                            findViewById<GLTextureView>(R.id.d).width,
                            findViewById<GLTextureView>(R.id.d).height,
                            1
                        )
                        binder.refresh()

                    }
                    else -> {
                    }
                }

            }
        }

        (findViewById<ImageView>(R.id.x)).isEnabled = false
        findViewById<ServerLoadingTextsFrame>(R.id.G).initView()
        referrerClient = InstallReferrerClient.newBuilder(this).build()
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                // Only an OK response is read and the connection ended. Other codes and a
                // disconnect leave nothing stored, and a failed read is only logged.
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        val ir = referrerClient.installReferrer
                        val install : String = ir.installReferrer
                        ir.d()
                        val installTime = ir.b()
                        ir.a()

                        FireStream.prefs.getString("kInstRef").set(install)
                        FireStream.prefs.getLong("kFirstSeen").set((installTime))
                        referrerClient.endConnection()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }

            override fun onInstallReferrerServiceDisconnected() {

            }

        })
        // In landscape this frame stays invisible until the first global layout.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<FrameLayout>(R.id.r).visibility = View.INVISIBLE
            findViewById<FrameLayout>(R.id.r).rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    // The listener removes itself first, so GlobalLayoutTask is launched once, on
                    // the IO dispatcher.
                    findViewById<FrameLayout>(R.id.r).rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    GlobalScope.launch(Dispatchers.IO,block = GlobalLayoutTask(this@HomeActivity))
                }

            })

        }

    }

    override fun onDestroy() {
        super.onDestroy()

        // drawerListener is cleared so nothing keeps a reference to it after destruction.
        drawerListener = null
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, p3: Long) {
        HeapInternal.capture_android_widget_AdapterView_OnItemSelectedListener_onItemSelected(view);
        try {
            if (parent == null) return
            view?.let {
                ViewUtils.hideKeyboard(
                    it
                )
            }

            var text: String
            // Position 0 stores an empty game text; every other position stores the item's string.
            when {
                pos == 0 -> text = ""
                else -> text = parent.getItemAtPosition(pos).toString()
            }
            StreamCoreUtils.logInfo(String.format("pos=%d text =%s", pos, text))
            FireStream.prefs.getString("sgame").set(text)



            findViewById<TextView>(R.id.N)?.setText(text)
        } catch (ex: Throwable) {
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // A new intent rebinds only when the binder is no longer bound.
        if (!binder.isBound()) {
            resetBinder()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {

    }

    override fun onPause() {

        // unregisterReceiver throws if the receiver is not registered, so these calls rely on a
        // matching registration while the activity is resumed.
        contentResolver.unregisterContentObserver(rotationObserver)
        unregisterReceiver(bluetoothReceiver)

        try {
            (findViewById<ImageView>(R.id.x).drawable as Animatable).stop()
        } catch (ex: Exception) {
        }
        // Binder state is reset before the drawer and views are changed below.
        resetBinderState()
        if (mDrawer.isDrawerOpen()) {
            mDrawer.closeDrawer()

            try {
                with(mDrawer) {
                    for (item in drawerItems()) {
                        if (item is ViewTypeItem) {
                            item.getPopup()?.a()
                        }
                    }

                }
            } catch (ex: Exception) {
            }

        }
        // Removing these observers stops alert and chat updates from reaching this activity while
        // it is paused.
        homeViewModel.alerts()?.removeObservers(this)
        homeViewModel.chatMessages()?.removeObservers(this)
        homeViewModel.setForeground(false)
        homeViewModel.setPaused(true)
        (findViewById<RecyclerView>(R.id.E) as? ViewGroup)?.visibility = View.INVISIBLE
        (findViewById<RecyclerView>(R.id.e) as? ViewGroup)?.visibility = View.INVISIBLE
        updateViewState()
        refreshEventsToggle()


        // When the binder is not kept bound through the pause, the RTMP stream stops and the live
        // flag is cleared.
        if (!binder.isBoundForPause()) {
            binder.stopRtmp()
            FireStream.prefs.getBoolean("live").set(false)
            binder.syncCamera()


            val km = getSystemService(Context.POWER_SERVICE) as PowerManager
            // The orientation lock is toggled only when the screen is off and the lock is set.
            val core_state_lock = !km.isInteractive and homeViewModel.isOrientationLocked()
            if (core_state_lock) {
                toggleOrientationLock()
            }
        }
        // Background streaming is recorded from isBoundForPause before the preview stops and the
        // binder unbinds.
        homeViewModel.setStreamingInBackground(binder.isBoundForPause());binder.stopPreview()

        binder.unbind()
        binder.removeListener(this)

        // super.onPause runs last, after the binder has unbound and dropped this listener.
        super.onPause()

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
        // The alert adapter restores its own state after super has restored the views.
        alertAdapter.restoreInstanceState(savedInstanceState)
    }
}
