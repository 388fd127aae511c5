package com.melnolor.firestream.home

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.provider.Settings
import android.view.Surface
import android.view.View
import android.view.WindowInsets
import android.widget.AdapterView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import ads.AdsPresenter
import app.alerts.AlertAdapter
import app.drawer.LobbyActivityContext
import app.drawer.OverflowMenuItem
import app.twitchchat.ChatAdapter
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.lobby.LobbyActivity
import com.melnolor.firestream.streamcore.StreamCoreUtils
import display.DisplayUtils
import resources.DrawerController
import events.CameraErrorEvent
import events.KeepScreenOnEvent
import events.RxBus
import events.manageSubscription
import listeners.SmartStreamListener
import res.ViewIds
import app.stream.StreamConnection
import viewmodel.HomeViewModel
import java.util.ArrayList
import kotlin.math.abs

class HomeActivity : LobbyActivityContext(), View.OnClickListener, SmartStreamListener,
    AdapterView.OnItemSelectedListener {

    private lateinit var mDrawer: DrawerController
    private var fpsOverflowMenu: OverflowMenuItem? = null
    private var animationStarted: Boolean = false
    private var lastEventTime: Long = 0
    private var btAudioActive: Boolean = false
    private var isStreaming: Boolean = false
    private var autoScrollEnabled: Boolean = true
    private var listItemCount: Int = 0
    private lateinit var currentInsets: WindowInsets
    private var adsPresenter: AdsPresenter? = null
    private var eventSubscription: AdsPresenter? = null
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var binder: StreamConnection
    private val streamMode = 0
    private lateinit var chatAdapter: ChatAdapter
    private lateinit var alertAdapter: AlertAdapter
    private var launchStream: uc.v1_2? = null


    private suspend fun refreshYouTubeToken() {
        val seApiService = FireStream.services.seApiService
        val accountChoice = FireStream.services.prefs.getString("setok").get()

        // The channel must already be loaded. The !! on channelData() and on its value throws if
        // either is null.
        val refreshTokenResponse = seApiService.refreshToken(
            accountChoice, homeViewModel.channelData()!!.value!!.id
        )

        // Expiry is stored as an absolute time in milliseconds, with 3 seconds added to the
        // returned expiry. For example, an expiry of 3600 gives now + 3,603,000 ms.
        FireStream.services.prefs.getLong("tknTime").set(
            System.currentTimeMillis() + ((refreshTokenResponse.expiry + 3) * 1000)
        )

        homeViewModel.channelData()!!.value!!.accessToken = refreshTokenResponse.accessToken
        FireStream.services.database!!.meChannelDao()
            .insertChannel(homeViewModel.channelData()!!.value!!)
        // The refreshed token is saved to the database first, and the stream is paused after that.
        binder.pauseStream()
    }

    private fun <T> listenToEvent(eventType: Class<T>, onNext: eb.e_2<T>) {
        RxBus.listen(eventType)
            .x(bb.a_2.a())
            .F(onNext)
            .manageSubscription(this)
    }

    companion object Statics {

        private fun onBinderResume(activity: HomeActivity) {
            activity.binder.isRunning = true
        }

        private fun onChatMessagesLoaded(activity: HomeActivity, messages: MutableList<LiveEvent>?) {
            messages ?: return
            // The loaded list must be an ArrayList at runtime, otherwise this cast throws.
            activity.chatAdapter.updateItems(messages as ArrayList<LiveEvent?>)
            // Scroll-to-latest uses this count as its target position.
            activity.listItemCount = messages.size

            val counterId = ViewIds.chat_counter
            // The top compound drawable switches to state_first only while the chat is hidden.
            if ((activity.findCachedView(counterId) as TextView?) != null && !activity.homeViewModel.isChatVisible()) {
                (activity.findCachedView(counterId) as TextView).compoundDrawables[1]
                    .setState(intArrayOf(android.R.attr.state_first))
            }
        }

        private fun onAlertsLoaded(activity: HomeActivity, alerts: MutableList<LiveEvent>?) {
            alerts ?: return
            activity.alertAdapter.updateAlerts(alerts as ArrayList<LiveEvent?>)
            val alertList = activity.findCachedView(ViewIds.alert_list) as RecyclerView?
            alertList?.r1(0)

            val counterId = ViewIds.viewer_counter
            // The same state change happens on the viewer counter, but only while alerts are
            // hidden.
            if ((activity.findCachedView(counterId) as TextView?) != null && activity.homeViewModel.isAlertsHidden()) {
                (activity.findCachedView(counterId) as TextView).compoundDrawables[1]
                    .setState(intArrayOf(android.R.attr.state_first))
            }
        }

        private fun showCameraErrorDialog(activity: HomeActivity, event: CameraErrorEvent) {
            try {
                // The stream is disconnected before the dialog is built. If building or showing
                // the dialog fails, the binder is shut down instead.
                activity.binder.disconnect()
                val view = activity.layoutInflater.inflate(R.layout.app_restart_dialog, null)
                val overlaysDialog = AlertDialog.Builder(activity)
                    .setView(view)
                    .setCancelable(false)
                    .create()
                overlaysDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                view.findViewById<TextView>(R.id.restart_app_dialog_title).setText(R.string.e_ini_camera)
                view.findViewById<TextView>(R.id.restart_app_dialog_desc).setText(R.string.e_internal)
                view.findViewById<TextView>(R.id.restart_app_dialog_ack_button)
                    .setOnClickListener { v -> restartApp(overlaysDialog, activity, v) }
                overlaysDialog.show()
            } catch (e: Exception) {
                StreamCoreUtils.logError(e)
                activity.binder.shutdown()
            }
        }

        private fun restartApp(overlaysDialog: AlertDialog, activity: HomeActivity, v: View) {
            overlaysDialog.dismiss()
            // Schedule the lobby to start again shortly, then end the current process
            val mPendingIntent = PendingIntent.getActivity(
                activity, 1962, Intent(activity, LobbyActivity::class.java),
                PendingIntent.FLAG_CANCEL_CURRENT
            )
            val mgr = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The alarm fires 300 ms from now on the wall clock and does not wake the device. It
            // has to be set before killProcess below, because nothing after that line runs.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 300, mPendingIntent)
            android.os.Process.killProcess(android.os.Process.myPid())
        }

        private fun onPermissionResult(activity: HomeActivity, permissions: String) {
            // A granted permission keeps the user here. Any other result, and any error, returns
            // to the lobby.
            if (activity.checkSelfPermission(permissions) == PackageManager.PERMISSION_GRANTED) {
                return
            }
            activity.navigateToLobby()
        }

        private fun onPermissionError(activity: HomeActivity, it: Throwable) {
            activity.navigateToLobby()
        }

        private fun onStreamReady(activity: HomeActivity) {
            activity.startPreviewIfReady()
        }

        private fun onOverlayEventReceived(activity: HomeActivity, data: KeepScreenOnEvent) {
            activity.setKeepScreenOn(data.enabled)
        }

        private fun onOverlayPermissionChecked(activity: HomeActivity) {
            // Without overlay permission the screen is left before the live state is updated.
            if (!Settings.canDrawOverlays(activity)) {
                activity.navigateToLobby()
                return
            }
            activity.updateLiveState()
        }

        private fun onScrollToTopClicked(activity: HomeActivity, v: View) {
            activity.autoScrollEnabled = true
            (activity.findCachedView(ViewIds.chat_list) as RecyclerView).r1(activity.listItemCount)
            (activity.findCachedView(ViewIds.scroll_to_latest) as Button).visibility = View.GONE
        }

        private fun sendStreamDataToBinder(activity: HomeActivity) {
            try {
                // Any exception thrown by startStream itself is swallowed too. In that case the
                // stream does not start and nothing is logged.
                activity.binder.startStream(
                    activity.streamMode,
                    activity.homeViewModel.channelData()!!.value?.liveChatId!!,
                    activity.homeViewModel.channelData()!!.value?.broadcastId!!,
                    activity.homeViewModel.channelData()!!.value?.streamKey!!,
                    activity.homeViewModel.channelData()!!.value?.accessToken!!
                )
            } catch (e: Exception) {
                // Missing channel data is ignored.
            }
        }

        private fun startOverlayCountdown(a: HomeActivity) {
            a.binder.setDelayUrl(
                StreamCoreUtils.buildOverlayUrl(
                    FireStream.services.prefs.getString("ActOvr", "")
                        .get(),
                    a.homeViewModel.channelData()!!.value!!.apiToken!!
                ),
                "${(FireStream.services.prefs.getInteger("dlyOvrly", 5).get() * 1000)}"
            )
        }

        private fun applyWindowInsets(activity : HomeActivity, v : View, insets : WindowInsets) : WindowInsets {
            // The insets are stored first because the cutout checks below read them back from
            // currentInsets.
            activity.currentInsets = insets

            // Shift the controls so they stay clear of curved edges or the display cutout
            val controlsReference = ViewIds.custom_rtmp_dns
            var rightCutOutSize = (activity.findCachedView(controlsReference) as FrameLayout).right
            if (DisplayUtils.hasCurvedEdges(activity)) {
                // Only the two landscape rotations move the controls. Any other rotation keeps the
                // current translationX.
                when (activity.windowManager.defaultDisplay.rotation) {
                    Surface.ROTATION_90 -> {
                        (activity.findCachedView(controlsReference) as FrameLayout).translationX = (activity.homeViewModel.screenSize().y - abs(rightCutOutSize)).toFloat()
                    }
                    Surface.ROTATION_270 -> {
                        (activity.findCachedView(controlsReference) as FrameLayout).translationX = (activity.homeViewModel.screenSize().y - abs(rightCutOutSize)).toFloat() - (DisplayUtils.curvedEdgeSizes(activity)[1]).toFloat()
                    }
                }
            } else {
                // Display cutouts are only available on API 28 and above, so older releases leave
                // the controls where they are.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    if (activity.currentInsets.displayCutout != null) {
                        (activity.currentInsets.displayCutout)?.apply {
                            when (activity.windowManager.defaultDisplay.rotation) {
                                Surface.ROTATION_90 -> {
                                    (activity.findCachedView(controlsReference) as FrameLayout).translationX =
                                        (activity.homeViewModel.screenSize().y - abs(rightCutOutSize)).toFloat() + safeInsetLeft
                                }
                                Surface.ROTATION_270 -> {
                                    (activity.findCachedView(controlsReference) as FrameLayout).translationX =
                                        (activity.homeViewModel.screenSize().y - abs(rightCutOutSize)).toFloat()
                                }
                            }
                        }
                    } else {
                        // With no cutout, the controls move only when the view model asks for it.
                        if (activity.homeViewModel.shouldShiftControls()) {
                            (activity.findCachedView(controlsReference) as FrameLayout).translationX = (activity.homeViewModel.screenSize().y - abs(rightCutOutSize)).toFloat()
                        }
                    }
                }
            }

            // The system window insets are consumed here so that child views do not apply them a
            // second time.
            return insets.consumeSystemWindowInsets()
        }
    }
}
