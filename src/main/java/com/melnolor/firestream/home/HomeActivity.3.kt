package com.melnolor.firestream.home

import android.content.Intent
import android.graphics.drawable.Animatable
import android.media.AudioManager
import android.os.Build
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.drawer.LobbyActivityContext
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.data.model.MeChannel
import com.melnolor.firestream.streamcore.StreamCoreUtils
import com.melnolor.firestream.streamcore.StreamService
import com.melnolor.firestream.streamcore.engine.GLTextureView
import app.stream.StreamConnection
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.SmartStreamListener
import state.StreamState
import toast.AppToast
import viewmodel.HomeViewModel

class HomeActivity : LobbyActivityContext(), View.OnClickListener, SmartStreamListener,
    AdapterView.OnItemSelectedListener {
    private lateinit var binder: StreamConnection
    private lateinit var homeViewModel: HomeViewModel
    private var startStreamJob: Job? = null
    private var backgroundJob: Job? = null
    private var streamTaskCancelled = false
    private var animationStarted = false
    private var isBluetoothConnected = false
    private lateinit var am: AudioManager
    private var overlaysEnabled = false
    private var autoScrollEnabled = true
    private val apiToken = ""
    private val streamMode = 0
    private var streamState: StreamState? = null

    /**
     * Exceptions from dismiss are ignored, so callers need no handling.
     */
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
        binder.startStreaming(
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
    private fun startBluetoothAudio() {
        // SCO is started only when it is off, and never twice.
        if (!am.isBluetoothScoOn) {
            StreamCoreUtils.debug("Bluetooth startBluetoothSco")
            am.startBluetoothSco()
        } else {
            StreamCoreUtils.debug("Bluetooth isBluetoothScoOn == true")
        }
    }

    /**
     * Start stream using the channel's ingestion address and stream key
     *
     * @param meChannel - Melnolor Me Channel Data
     */
    private fun startFallbackStream(meChannel: MeChannel) {
        StreamCoreUtils.info(
            "doFallbackStreaming => meChannel = ${
                meChannel.ingestionAddress
            }"
        )

        binder.startStreaming("${meChannel.ingestionAddress}/${meChannel.streamKey!!}")
    }

    /**
     * Start the preview stream when the view model is ready
     *
     * @return true if the preview was attached
     */
    private fun startPreviewIfReady(): Boolean {
        // The preview is attached only when both camera and preview are ready. updateViews runs on
        // both paths.
        if (homeViewModel.isCameraReady() && homeViewModel.isPreviewReady()) {
            binder.attachPreview(
                findViewById<GLTextureView>(R.id.glTextureView)!!
            )

            // start the preview if the view model asks for it
            if (homeViewModel.shouldStartPreview()) {
                binder.startPreview()
            }

            updateViews()

            return true
        }

        updateViews()

        return false
    }

    /**
     * Cancel the pending stream job
     *
     */
    private fun cancelStreamJob() {
        pendingTask?.simpleCancel()
        // The flag is set even when there is no pending task.
        streamTaskCancelled = true
    }

    /**
     * Start the live stream.
     */
    private fun startStream() {
        StreamCoreUtils.info("startStream entry")
        try {
            // Returning here keeps a second start request from restarting an active stream or its
            // service.
            if (binder.isStreaming()) {
                return
            }
            val intent = Intent(
                this,
                StreamService::class.java
            )
            // SDK_INT > 25 means API 26 and up, where Android requires startForegroundService for
            // a service started from here. Older versions use plain startService.
            if (Build.VERSION.SDK_INT > 25) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }

            binder.prepareStream()
            startStreamJob = GlobalScope.launch(
                ioDispatcher() + errorHandler()
            ) {
                try {
                    // A channel with no value ends the coroutine without streaming. A null from
                    // getMeChannel throws and is caught below.
                    val meChannel = homeViewModel.getMeChannel()!!.value ?: return@launch

                    // custom rtmp selected in the drawer
                    if (this@HomeActivity::rtmpDrawerItem.isInitialized and rtmpDrawerItem.isChecked()) {
                        // This checks for cancellation before starting, so a cancelled job never
                        // begins streaming.
                        if (isActive) {
                            StreamCoreUtils.info("custom rtmp, no cc with isBrbEnabled=false")
                            // Streaming state is set on the main dispatcher. The stream start
                            // continues on IO without waiting for it.
                            launch(mainDispatcher() + errorHandler()) {
                                homeViewModel.setStreaming(true)
                            }
                            startRtmpStream(meChannel)
                        }
                        return@launch
                    }

                    // With the smart setting off, canGoLiveSmart is skipped and the channel's own
                    // ingestion address is used.
                    if (!FireStream.prefs.getBoolean(
                            "smartStSett",
                            false
                        ).get()
                    ) {
                        if (isActive) {
                            StreamCoreUtils.info("no cc with isBrbEnabled=false")
                            launch(mainDispatcher() + errorHandler()) {
                                homeViewModel.setStreaming(true)
                            }
                            startFallbackStream(meChannel)
                        }
                        return@launch
                    }

                    var isSuccessful = false
                    try {
                        val roomKeepLive = binder.getRoomKeepLive()
                        // roomKeepLive is passed only when the binder has one. Otherwise the
                        // shorter overload is used.
                        if (roomKeepLive != null) {
                            FireStream.seApiService.canGoLiveSmart(
                                apiToken, meChannel.id, meChannel.dreamTeam, roomKeepLive
                            )
                        } else {
                            FireStream.seApiService.canGoLiveSmart(
                                apiToken, meChannel.id, meChannel.dreamTeam
                            )
                        }
                        // This is reached only when canGoLiveSmart returns without throwing. Any
                        // exception leads to the fallback stream below.
                        isSuccessful = true
                    } catch (e: Exception) {
                        StreamCoreUtils.error(e)
                    }

                    // If the job was cancelled during the network call, neither the smart start
                    // nor the fallback runs.
                    if (isActive) {
                        if (isSuccessful) {
                            StreamCoreUtils.info("cc isSuccessful")
                            FireStream.prefs.getBoolean("smartStSett").set(true)
                            StreamCoreUtils.info(
                                "doActualStreamStart with isBrbEnabled=${
                                    FireStream.prefs.getBoolean("smartStSett", false).get()
                                }"
                            )
                            doActualStreamStart(meChannel)
                        } else {
                            StreamCoreUtils.info("cc failed")
                            StreamCoreUtils.info(
                                "doFallbackStreaming with isBrbEnabled=${
                                    FireStream.prefs.getBoolean("smartStSett", false).get()
                                }"
                            )
                            launch(mainDispatcher() + errorHandler()) {
                                homeViewModel.setStreaming(true)
                            }
                            startFallbackStream(meChannel)
                        }
                    }
                } catch (e: Exception) {
                }
            }

        } catch (e: Throwable) {
            // Any Throwable from starting the service or prepareStream shows the error and runs
            // the stop event on the main thread.
            GlobalScope.launch(
                mainDispatcher() + errorHandler()
            ) {
                try {
                    streamStartError(getString(R.string.stream_start_error_msg))
                } catch (e: Exception) {
                }
            }

        }
        StreamCoreUtils.info("startStream finish")
    }

    /**
     * For Bluetooth Headset Disconnection
     */
    private fun stopBluetoothAudio() {
        // SCO is stopped only when it is on.
        if (am.isBluetoothScoOn) {
            StreamCoreUtils.debug("Bluetooth stopBtAudio")
            am.stopBluetoothSco()
        } else {
            StreamCoreUtils.debug("Bluetooth isBluetoothScoOn == false")
        }
    }

    /**
     * Handle error when starting the stream
     *
     * @param msg - error message to show
     */
    private suspend fun streamStartError(msg: String?) {
        try {
            StreamCoreUtils.info("Stream start error: ${msg ?: ""}")
            withContext(
                mainDispatcher() + errorHandler()
            ) {
                AppToast.makeText(
                    this@HomeActivity,
                    msg ?: "",
                    1,
                    AppToast.ERROR
                ).show()
                // Passing true resets the UI state and stops the binder's stream.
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
        try {
            // The flag is cleared before stop() so it stays false even if the cast or stop throws.
            animationStarted = false
            (findViewById<ImageView>(R.id.iv_close).drawable as Animatable).stop()
            // A freshly created drawable replaces the stopped one, so the next run starts from its
            // first frame.
            findViewById<ImageView>(R.id.iv_close).setImageDrawable(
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
    private fun streamStopEvent(isToPublish: Boolean) {
        // The smart setting is read here only for the loading frame. It is read again below for
        // the offline report and stopStreaming.
        val isSmartEnabled = FireStream.prefs.getBoolean(
            "smartStSett",
            false
        ).get()
        // hide loading frame
        if (isSmartEnabled)
            findViewById<ServerLoadingTextsFrame>(R.id.serverLoadingTextsFrame).hide()
        homeViewModel.setStreaming(false)
        animationStarted = false

        // report the channel offline, retrying up to 5 times
        if (streamMode != 2 &&
            (FireStream.prefs.getBoolean("smartStSett", false).get())
        ) {
            GlobalScope.launch(
                ioDispatcher() + errorHandler()
            ) {
                // This makes at most 5 attempts and stops at the first success. Each failure waits
                // 400 ms, so five failures add about 2 s. A null channel also throws here and is
                // retried like a network failure.
                repeat(5) {
                    try {
                        FireStream.seApiService.setOffline(
                            apiToken, homeViewModel.getMeChannel()!!.value!!.id
                        )

                        return@launch
                    } catch (e: Throwable) {
                        delay(400)
                    }
                }
            }
        }

        // Streaming stops right away. It does not wait for the offline report launched above.
        binder.stopStreaming(
            FireStream.prefs.getBoolean(
                "smartStSett",
                false
            ).get()
        )
        stopLoadingAnimation()
    }
}
