package com.melnolor.firestream.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.IntentFilter
import android.database.ContentObserver
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import resources.DrawerController
import app.stream.StreamConnection
import com.melnolor.firestream.FireStream
import da.SmartStreamListener
import ka.EventBus
import ka.OverlayEvent
import ka.RestartEvent
import ka.Subscriptions
import app.alerts.AlertAdapter
import overlay.AudiencePreviewOverlay
import q9.CustomRtmpDialogIds
import app.drawer.LobbyActivityContext
import z9.HomeViewModel
import za.i_2

class HomeActivity : LobbyActivityContext(), View.OnClickListener, SmartStreamListener, AdapterView.OnItemSelectedListener {
    private lateinit var mDrawer: DrawerController
    private var audiencePreviewOverlay: AudiencePreviewOverlay? = null
    private var btAudioActive = false
    private lateinit var binder: StreamConnection
    private lateinit var homeViewModel: HomeViewModel

    private val bluetoothReceiver = BtAudioReceiver()
    private val rotationObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            // The setting reads as 0 when it is absent. A null handler means onChange can run off
            // the main thread.
            FireStream.prefs.getInteger("rotationEdit").set(Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0))
        }
    }
    private lateinit var alertAdapter: AlertAdapter

    @SuppressLint("CheckResult", "NewApi")
    override fun onResume() {
        super.onResume()
        registerReceiver(bluetoothReceiver, IntentFilter("android.media.ACTION_SCO_AUDIO_STATE_UPDATED"))

        // Start or stop Bluetooth audio depending on the stored preference
        if (FireStream.prefs.getBoolean("btAudio", false).get()) {
            btAudioActive = true
            startBluetoothAudio()
        } else {
            stopBluetoothAudio()
        }

        // Observe the view model's lists
        homeViewModel.chatMessages?.observe(this, this::onChatMessagesLoaded)
        homeViewModel.overlays?.observe(this, this::onOverlaysChanged)

        // Attach this activity to the stream binder
        binder.setActivity(this)
        // This runs only while "live" is set. onBinderResume waits 500 ms and runs after
        // setActivity has attached the binder.
        val mNotificationChecked = FireStream.prefs.getBoolean("live", false).get()
        if (mNotificationChecked) {
            val smartStSett = FireStream.prefs.getBoolean("smartStSett", false).get()
            if (smartStSett) {
                (findCachedView(CustomRtmpDialogIds.serverLoadingTexts) as ServerLoadingTextsFrame).cancel()
            }
            // "kso" defaults to true, so the screen stays on unless the user turns it off.
            val customms = FireStream.prefs.getBoolean("kso", true).get()
            setKeepScreenOn(customms)
            Handler(Looper.getMainLooper()).postDelayed(this::onBinderResume, 500)
        }

        /*
         * Request runtime permissions on Android 6.0 and above.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below Android 6.0, permissions are granted at install, so the live state is updated
            // without asking.
            Subscriptions.bind(i_2.v(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO)
                    .G(this::onPermissionResult, this::onPermissionError, this::onOverlayPermissionChecked), this)
        } else {
            updateLiveState()
        }
        // Passing true also reports changes to URIs under the rotation setting.
        contentResolver.registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true, rotationObserver)
        updateLiveIcon()
        Handler(Looper.getMainLooper()).postDelayed(this::startOverlayCountdown, 1500)
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // mDrawer is lateinit, so the state can be saved before it is set up. In that case the
        // drawer and alert state are skipped and only the plain bundle reaches super.
        if (::mDrawer.isInitialized) {
            super.onSaveInstanceState(mDrawer.saveState(outState))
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

        listenToEvent(OverlayEvent::class.java, this::onOverlayEventReceived)
        listenToEvent(RestartEvent::class.java, this::showRestartDialog)

        // Apps targeting Android 8.0 or later must use TYPE_APPLICATION_OVERLAY. TYPE_PHONE is
        // used only on older releases.
        audiencePreviewOverlay = AudiencePreviewOverlay(this, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else WindowManager.LayoutParams.TYPE_PHONE)
        audiencePreviewOverlay!!.show()

    }

    override fun onStop() {
        EventBus.unregister(this)
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // The content is laid out behind the system bars, and the insets stay stable. The
            // flags are reapplied each time the window gains focus.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }
}
