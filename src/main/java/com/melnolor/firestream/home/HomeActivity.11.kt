package com.melnolor.firestream.home

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.heapanalytics.android.internal.HeapInternal
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.lobby.LobbyActivity
import com.melnolor.firestream.streamcore.StreamCoreUtils
import app.drawer.LobbyActivityContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import smartstream.SmartStreamListener
import app.stream.StreamConnection
import toast.AppToaster
import viewmodel.HomeViewModel

class HomeActivity : LobbyActivityContext(),
    View.OnClickListener,
    SmartStreamListener,
    AdapterView.OnItemSelectedListener {

    @SuppressLint("InflateParams")
    override fun onMsgToUI(msg: Message?) {
        // A null message is dropped here, so every branch below may assume msg is non-null.
        when (msg?.what ?: return) {
            10 -> {
                handleLiveHit()
            }
            13 -> {
                findViewById<ImageView>(R.id.stream_start)?.isClickable = false
                findViewById<ImageView>(R.id.stream_start)?.visibility = View.VISIBLE
                // timeTolive is lateinit and may never have been assigned, so it is only cancelled
                // after the isInitialized check. Touching it unassigned would throw.
                if (this::timeTolive.isInitialized) {
                    timeTolive.cancel()
                }
                restoreSettings()
            }
            25 -> {
                GlobalScope.launch(backgroundDispatcher + exceptionHandler) {
                    try {
                        startStreamAfterTokenResolution()
                    } catch (e: Exception) {
                        // Failures are ignored here.
                    }
                }
            }
            15 -> {
                restoreSettings()
                showVpnActiveDialog()
            }
            17 -> {
                // msg.obj must be a Boolean for this code. A null or any other type throws on the
                // cast.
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
            6 -> {
                // The preference is written first and then read back, so the view model and the
                // engine flag always take the stored value.
                FireStream.prefs.getBoolean("CamMirror").set(msg.obj as Boolean)
                homeViewModel.setMirrorCam(FireStream.prefs.getBoolean("CamMirror").get())
                applyPreviewConstraints()
                binder.setEngineFlag(homeViewModel.isMirrorCam)
            }
            7 -> {
                homeViewModel.setAudio(true)
                homeViewModel.setMirrorCam(FireStream.prefs.getBoolean("CamMirror").get())
                FireStream.prefs.getBoolean("live").set(true)
                val isSmartStream: Boolean = FireStream.prefs.getBoolean("smartStSett", false).get()
                if (isSmartStream) {
                    binder.keepLive()
                }
                findViewById<ImageView>(R.id.stream_start).setImageDrawable(
                    AnimatedVectorDrawableCompat.create(this, R.drawable.stop_live_no_anim)
                )
            }
            8 -> {
                cameraReady = false
                // UI work runs on the main dispatcher because this handler does not guarantee its
                // caller's thread.
                GlobalScope.launch(mainDispatcher + exceptionHandler) {
                    val isForcedStop: Boolean =
                        FireStream.prefs.getBoolean("goLvForStopEL", false).get()
                    // goLvForStopEL is one-shot. It is cleared here, so the network toast appears
                    // once per forced stop.
                    if (isForcedStop) {
                        FireStream.prefs.getBoolean("goLvForStopEL").set(false)
                        loadBackground()
                        AppToaster.make(
                            this@HomeActivity, "Server network issue.\nPlease try streaming again.",
                            1, AppToaster.style
                        ).show()
                    }
                    cameraAvailable(false)
                    FireStream.prefs.getBoolean("live").set(false)
                    if (this@HomeActivity::timeTolive.isInitialized) {
                        timeTolive.cancel()
                    }
                    resumeLayoutUpdate()
                    findViewById<ImageView>(R.id.stream_start).setImageDrawable(
                        AnimatedVectorDrawableCompat.create(this@HomeActivity, R.drawable.avd_anim)
                    )
                    if (streamMode == 2) {
                        binder.pauseRecording()
                        GlobalScope.launch(backgroundDispatcher + exceptionHandler) {
                            endBroadcastWithRetry(this@HomeActivity)
                        }
                    }
                }
            }
            12 -> {
                findViewById<ServerLoadingTextsFrame>(R.id.loadSrv).cancel()
                restoreSettings()
                if (streamMode == 2) {
                    GlobalScope.launch(backgroundDispatcher + exceptionHandler) {
                        var retryCount = 0
                        // This makes up to 10 attempts. A successful transition waits 4 s before
                        // startStream. A failed attempt waits 4 s before retrying, so giving up
                        // takes at least 40 s.
                        while (retryCount < 10) {
                            try {
                                StreamCoreUtils.logInfo("YouTube setStreamTransitionAsync retryCount = $retryCount")
                                FireStream.youtubeApiService.transitionBroadcast(
                                    "Bearer " + homeViewModel.channelLiveData!!.value!!.accessToken,
                                    "live",
                                    homeViewModel.channelLiveData!!.value!!.broadcastId!!
                                )
                                delay(4000L)
                                binder.startStream(
                                    streamMode,
                                    homeViewModel.channelLiveData!!.value?.liveChatId!!,
                                    homeViewModel.channelLiveData!!.value?.broadcastId!!,
                                    homeViewModel.channelLiveData!!.value?.streamKey!!,
                                    homeViewModel.channelLiveData!!.value?.accessToken!!
                                )
                                // Success leaves the coroutine, so the retryCount == 10 check
                                // below is reached only after all 10 attempts fail.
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
                // This return only skips the Twitch live check. The YouTube retry coroutine
                // launched above keeps running.
                if (streamMode != 1 || isCustomRtmpUrlSet) {
                    return
                }
                cameraReady = true
                GlobalScope.launch(backgroundDispatcher + exceptionHandler) {
                    StreamCoreUtils.logDebug("TwitchStreamCheck Checking if the stream is live")
                    val isStreamLive = false
                    var retryCount = 0
                    val liveCheckCount = 0
                    // The check waits 10 s, then polls up to 12 times, 3 s apart. That is about 46
                    // s before the stream is treated as offline.
                    delay(10000L)
                    try {
                        while (retryCount < 12) {
                            // The check stops silently once isScoStarted() is false, and the
                            // stream is left untouched.
                            if (!isScoStarted()) {
                                return@launch
                            }
                            delay(3000L)
                            val stream = FireStream.twitchApiService.getStreamByChannelIdAsync(
                                "Bearer " + homeViewModel.channelLiveData!!.value!!.accessToken,
                                homeViewModel.channelLiveData!!.value!!.broadcastId!!
                            )
                            if (stream != null) {
                                if (stream.data != null && stream.data.size > 0) {
                                    val type = stream.data[0].type
                                    // Only a first entry of type "live" ends the check without
                                    // stopping. An empty or null data list counts as a failed
                                    // poll.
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
                    if (!isStreamLive) {
                        StreamCoreUtils.logDebug("TwitchStreamCheck isStreamLive = false")
                        // stopLiveAfterOffline runs on the main dispatcher because this coroutine
                        // runs on the background dispatcher.
                        GlobalScope.launch(mainDispatcher + exceptionHandler) {
                            stopLiveAfterOffline()
                        }
                    }
                }
            }
            3 -> {
                GlobalScope.launch(mainDispatcher + exceptionHandler) {
                    findViewById<ImageView>(R.id.stream_start).setImageDrawable(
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
                                // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with
                                // request code 1962, so only one relaunch is pending.
                                val pendingIntent = PendingIntent.getActivity(
                                    this@HomeActivity, 1962,
                                    Intent(this@HomeActivity, LobbyActivity::class.java),
                                    PendingIntent.FLAG_CANCEL_CURRENT
                                )
                                val alarmManager =
                                    this@HomeActivity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                                // The alarm fires 300 ms after this point, after killProcess below
                                // has ended the process. LobbyActivity is then started in a new
                                // process. RTC does not wake a sleeping device.
                                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 300, pendingIntent)
                                android.os.Process.killProcess(android.os.Process.myPid())
                            }
                            dialog.show()
                        } catch (var1: Exception) {
                            StreamCoreUtils.logError(var1)
                            binder.restartEngine()
                        }
                        // These run whether or not the dialog was shown, so the camera and live
                        // timer are torn down before the user answers.
                        cameraAvailable(false)
                        if (this@HomeActivity::timeTolive.isInitialized) {
                            timeTolive.cancel()
                        }
                        resumeLayoutUpdate()
                    } else if (!FireStream.prefs.getBoolean("goLvForStop", false).get()) {
                        if (!findViewById<ImageView>(R.id.stream_start)!!.isSelected && !dialogShown) {
                            // A non-null msg.obj must be a String, or the cast throws. Null falls
                            // back to the generic start-error text.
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
            22 -> {
                findViewById<TextView>(R.id.controlsAudio).apply {
                    val isAudioMuted: Boolean = FireStream.prefs.getBoolean("mtaud").get()
                    // isSelected is only written when it differs from the stored mute state, which
                    // avoids a redundant view state change.
                    if (isAudioMuted != isSelected) {
                        isSelected = isAudioMuted
                    }
                    homeViewModel.setAudioMuted(isAudioMuted)
                    setTextOrFallback(this, isAudioMuted, R.string.a_un_mute, R.string.a_mute)
                }
            }
            23 -> {
                findViewById<TextView>(R.id.controlsVideo).apply {
                    val isVideoMuted: Boolean = FireStream.prefs.getBoolean("mtvid").get()
                    if (isVideoMuted != isSelected) {
                        isSelected = isVideoMuted
                    }
                    homeViewModel.setVideoMuted(isVideoMuted)
                    // After the sync above, isSelected equals isVideoMuted, so this matches the
                    // audio branch's use of the preference value.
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

    /**
     * timeTolive may stay unassigned. Every use is guarded by isInitialized.
     */
    private lateinit var timeTolive: Job
    private lateinit var binder: StreamConnection
    private lateinit var homeViewModel: HomeViewModel
    private var alertReplyToggleJob: Job? = null
    private var cameraReady = false
    private var isChatEnabled = false
    private var isStreamOffline = false
    private val streamMode: Int = 0
}
