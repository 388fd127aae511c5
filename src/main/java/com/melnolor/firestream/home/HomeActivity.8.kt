package com.melnolor.firestream.home

import android.content.Intent
import android.graphics.drawable.Animatable
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.drawer.LobbyActivityContext
import callback.SmartStreamListener
import com.airbnb.lottie.LottieAnimationView
import com.github.zawadz88.materialpopupmenu.popupMenu
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.data.model.twitch.ChannelInfo
import com.melnolor.firestream.data.model.youtube.SnippetYt
import com.melnolor.firestream.data.model.youtube.YouTubeStreamInfo
import com.melnolor.firestream.streamcore.StreamLogger
import common.TimeUtils
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.NetworkUtils
import notification.AppSnackbar
import notification.CustomToast
import notification.SnackbarDuration
import notification.SnackbarType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import result.ApiError
import result.ApiSuccess
import app.stream.StreamConnection
import viewmodel.HomeViewModel
import youtube.YouTubeBroadcaster

/**
 * The lobby screen. One click handler routes every control by view id, and network work runs on
 * GlobalScope with results posted back to the UI context.
 */
class HomeActivity : LobbyActivityContext(), View.OnClickListener,
    SmartStreamListener, AdapterView.OnItemSelectedListener {

    /**
     * True from the start animation of go live until it is reset. It counts as "in progress"
     * together with binder.isStreaming().
     */
    private var animationStarted = false

    /**
     * Must be assigned before any audio, video or go-live tap reaches onClick.
     */
    private lateinit var binder: StreamConnection

    // 1: Twitch, 2: YouTube
    private val streamMode: Int = 1

    private lateinit var alertBoxToggleJob: Job

    private lateinit var homeViewModel: HomeViewModel

    private var launchStream: Job? = null

    override fun onClick(view: View) {
        // The view's selection is flipped before anything else, so currentState below is the new
        // state after this tap, and every branch reads that new state.
        val isSelected = view.isSelected
        view.isSelected = !isSelected

        val currentState = view.isSelected

        // Tapping the alert box toggle leaves open popups alone; any other control closes them
        // first.
        if (view.id != R.id.controlsAlertBox) {
            dismissPopups()
        }

        when (view.id) {
            R.id.controlAudio -> {
                binder.toggleAudio()
            }

            R.id.controlsSwitchCamera -> {
                // Disable switch button
                view.isEnabled = false

                // 1. Disable filters
                if (homeViewModel.areFiltersEnabled()) {
                    // Filters are turned off before the camera flips.
                    homeViewModel.setFiltersEnabled(false)
                }

                // 2. Show loading
                findViewById<LottieAnimationView>(R.id.loadingSwitch).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.loadingSwitch).v()

                // 3. Make flip
                GlobalScope.launch(ioContext() + jobContext()) {
                    // Call Switch camera
                    cameraSource?.switchCamera()

                    // Give a little time for camera to switch
                    delay(500)

                    // Hide loading and enable switch button
                    withContext(uiContext() + jobContext()) {
                        // The button stays disabled from the tap until 500 ms after switchCamera
                        // returns, so flips cannot overlap.
                        findViewById<LottieAnimationView>(R.id.loadingSwitch).visibility = View.GONE
                        view.isEnabled = true
                    }
                }
            }

            R.id.controlVideo -> {
                binder.toggleVideo()
            }

            R.id.controlStreamTitle -> {
                // The title editor hides both the alerts and chat panels before it opens.
                findViewById<RecyclerView>(R.id.alerts_list_view)?.let {
                    it.visibility = View.INVISIBLE
                }
                homeViewModel.setChatVisible(false)
                updateChatPanel()
                findViewById<RecyclerView>(R.id.chatListView)?.let {
                    it.visibility = View.INVISIBLE
                }
                homeViewModel.setAlertsHidden(true)
                updateAlertsPanel()
                showStreamTitleEditor()
            }

            R.id.controlsAlerts -> {
                findViewById<RecyclerView>(R.id.alerts_list_view)?.let {
                    it.visibility = View.INVISIBLE
                }
                homeViewModel.setChatVisible(false)
                updateChatPanel()
                // The alerts panel is hidden when the button is deselected. The same inverted
                // value is stored under "alrts".
                homeViewModel.setAlertsHidden(currentState.not())
                updateAlertsPanel()
                FireStream.prefs.getBoolean("alrts").set(currentState.not())

                // Index 1 of compoundDrawables is the top drawable (left, top, right, bottom).
                // This state clears state_first on it.
                if (currentState) {
                    findViewById<TextView>(R.id.controlsAlerts).compoundDrawables[1].state =
                        intArrayOf(-android.R.attr.state_first)
                }
                findViewById<RecyclerView>(R.id.chatListView)?.let {
                    if (currentState) it.visibility = View.VISIBLE else
                        it.visibility = View.INVISIBLE
                }
            }

            R.id.controlsChat -> {

                findViewById<RecyclerView>(R.id.chatListView)?.let {
                    it.visibility = View.INVISIBLE
                }
                // Showing chat always hides the alerts panel first.
                homeViewModel.setAlertsHidden(true)
                homeViewModel.setChatVisible(currentState)
                updateAlertsPanel()
                updateChatPanel()
                if (currentState) {
                    findViewById<TextView>(R.id.controlsAlerts).compoundDrawables[1].state =
                        intArrayOf(-android.R.attr.state_first)
                }
                findViewById<RecyclerView>(R.id.alerts_list_view)?.let {
                    if (currentState) it.visibility = View.VISIBLE else
                        it.visibility = View.INVISIBLE
                }
            }

            R.id.controlsAlertBox -> {
                // Only the latest toggle should reach the socket, so an earlier pending send is
                // cancelled first. The lateinit check covers the first tap, when no job exists
                // yet.
                if (::alertBoxToggleJob.isInitialized) {
                    try {
                        alertBoxToggleJob.cancel()
                    } catch (ex: Exception) {
                    }
                }
                // meChannel and its value must be non-null here, or the !! throws inside the
                // coroutine before anything is sent.
                alertBoxToggleJob = GlobalScope.launch(ioContext() + jobContext()) {
                    //Get current channel id
                    val id = homeViewModel.meChannel!!.value!!.id
                    // If a newer tap cancelled this job, nothing is sent.
                    if (!isActive) {
                        return@launch
                    }
                    try {
                        //Send the toggled alert setting through the socket
                        FireStream.seApiService.setAlertsViaSocket(
                            seAuthToken,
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
                            // The selection is set again on the UI thread only after the send
                            // succeeded and the skipped flag was stored.
                            view.isSelected = currentState
                        }
                    } catch (ex: Throwable) {
                        withContext(uiContext() + jobContext()) {
                        }
                    }
                }
            }

            R.id.controlsFeatures -> {
                val menu = popupMenu {
                    style = R.style.Widget_MPM_Menu_Dark
                    section {
                    }
                }
                // checkNotNull throws IllegalStateException if the anchor view is not in the
                // layout.
                menu.show(this, checkNotNull(findViewById<View>(R.id.controlsFeatures)))
            }

            R.id.set_stream_cancel_btn -> {
                hideStreamTitleEditor()
            }

            R.id.goLiveButton -> {
                if (NetworkUtils.isConnected(this).not()) {
                    val message = getString(R.string.no_net)
                    CustomToast.makeText(
                        this,
                        message,
                        Toast.LENGTH_LONG,
                        CustomToast.ERROR
                    ).show()
                    // Without a network, a stream that is running or still starting is stopped.
                    // Both flags are checked, so a start that is still animating is also
                    // cancelled.
                    if (binder.isStreaming() or animationStarted) {
                        findViewById<ServerLoadingTextsFrame>(R.id.serverLoadingTextsFrame).stopAnimation()
                        stopStreaming()
                    }
                } else {
                    // Go live starts only when nothing is streaming and no start animation is
                    // running. Otherwise the same button stops the stream.
                    if (binder.isStreaming().not() && animationStarted.not()) {
                        dismissPopups()

                        findViewById<ImageView>(R.id.go_live_round_rect_view).apply {
                            setImageDrawable(
                                AnimatedVectorDrawableCompat.create(
                                    this@HomeActivity,
                                    R.drawable.avd_anim
                                )
                            )
                        }.apply {
                            (drawable as Animatable).start()
                        }
                        // This is set before any network work, so a second tap during setup takes
                        // the stop branch instead of starting twice.
                        animationStarted = true
                        findViewById<ServerLoadingTextsFrame>(R.id.serverLoadingTextsFrame).startAnimation()

                        if (streamMode == 2) {
                            // ATOMIC start means the coroutine cannot be cancelled before it
                            // begins running, so one of the reset or result paths below always
                            // gets to run once the button animation has started.
                            GlobalScope.launch(ioContext() + jobContext(), CoroutineStart.ATOMIC) {
                                try {
                                    // A token refresh failure gets its own log line and message,
                                    // and returns before any broadcast is created.
                                    try {
                                        youTubeRefreshToken()
                                    } catch (ex: Exception) {
                                        StreamLogger.log("youTubeRefreshToken exception")
                                        resetGoLiveButton()
                                        showErrorToast(getString(R.string.error_unable_yt_connect_token))
                                        return@launch
                                    }
                                    val result = YouTubeBroadcaster.createLiveStreamToBroadcast(
                                        homeViewModel.meChannel!!.value!!,
                                        getString(R.string.google_api_key),
                                        FireStream.prefs.getString("stitle").get()
                                    )
                                    // An ApiError carries both the message shown in the snackbar
                                    // and the URL its action opens.
                                    if (result is ApiError) {
                                        StreamLogger.log("YouTube createLiveStreamToBroadcast exception")
                                        resetGoLiveButton()
                                        AppSnackbar.make(this@HomeActivity, null)
                                            .setType(SnackbarType.UPDATE)!!
                                            .setText(result.message)!!
                                            .setAction(getString(R.string.navigate_yt_issue_url_label)) {
                                                // Opening the link may throw if no app can handle
                                                // it. That is caught so the snackbar action cannot
                                                // end the coroutine.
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
                                        // Only a true result continues to the broadcast. False
                                        // resets the button and shows an error.
                                        if (result.data as Boolean) {
                                            onYouTubeBroadcastCreated()
                                        } else {
                                            StreamLogger.log("YouTube createLiveStreamToBroadcast failed without exception")
                                            resetGoLiveButton()
                                            showErrorToast(getString(R.string.error_unable_yt_connect))
                                        }
                                    }
                                } catch (ex: Exception) {
                                    StreamLogger.log("YouTube createLiveStreamToBroadcast exception")
                                    resetGoLiveButton()
                                    showErrorToast(getString(R.string.error_unable_yt_connect))
                                }
                            }
                        } else {
                            startStreaming()
                        }
                    } else {
                        findViewById<ServerLoadingTextsFrame>(R.id.serverLoadingTextsFrame).stopAnimation()
                        stopStreaming()
                    }
                }
            }

            R.id.set_stream_ok_btn -> {
                val customTitle = findViewById<EditText>(R.id.custom_stream_title_editText)!!.text.toString()
                // An empty title saves nothing and puts focus back on the field.
                if (customTitle.isNotEmpty()) {
                    //set stream title and game
                    FireStream.prefs.getString("stitle").set(customTitle)
                    // Setting a custom title also resets the game key to "0". Both labels are then
                    // read back from prefs, with resource defaults.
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

                    hideStreamTitleEditor()

                    GlobalScope.launch(ioContext() + jobContext()) {
                        when (streamMode) {
                            1 -> {
                                try {
                                    var updated = false
                                    var counter = 0
                                    // Up to 3 attempts, each failure followed by a 634 ms wait.
                                    // When all fail that adds 3 × 634 = 1902 ms, and counter ends
                                    // at 3.
                                    while (updated.not() && counter < 3) {
                                        try {
                                            val info = ChannelInfo()
                                            info.title = customTitle
                                            FireStream.twitchApi.updateChannel(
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

                                    // counter only reaches 3 when every attempt failed.
                                    if (counter == 3) {
                                        withContext(uiContext() + jobContext()) {
                                        }
                                    }
                                } catch (e: Throwable) {
                                    withContext(uiContext() + jobContext()) {
                                    }
                                }
                            }

                            2 -> {
                                try {
                                    // The YouTube update needs an existing broadcast id. Without
                                    // one there is nothing to update.
                                    if (homeViewModel.meChannel!!.value!!.broadcastId == null) {
                                        return@launch
                                    }
                                    var updated = false
                                    var counter = 0
                                    while (updated.not() && counter < 3) {
                                        try {
                                            FireStream.youTubeApi
                                                .updateBroadcast(
                                                    "Bearer ${
                                                        homeViewModel.meChannel!!.value!!.accessToken
                                                    }",
                                                    YouTubeStreamInfo(
                                                        homeViewModel.meChannel!!.value!!.broadcastId!!,
                                                        SnippetYt(
                                                            customTitle.replace("\"", "\\\""),
                                                            TimeUtils.currentTimestamp()
                                                        )
                                                    )
                                                )
                                            updated = true
                                        } catch (ex: Throwable) {
                                            counter++
                                            delay(634L)
                                        }
                                    }

                                    if (counter == 3) {
                                        withContext(uiContext() + jobContext()) {
                                        }
                                    }
                                } catch (e: Throwable) {
                                    withContext(uiContext() + jobContext()) {
                                    }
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

}
