/*
 * Draws a floating status bar in an overlay window that shows stream state, elapsed time, upload
 * rate, viewer and follower counts and a network quality icon, and lets the user drag it.
 * startStream starts bandwidth sampling and a one-second RxJava interval; each tick drives
 * updateTimerText and, when a preference flag is set, an occasional OkHttp POST of the current
 * RoomKeepLive. stopStream disposes that interval, persists the duration and follower count, and
 * stops sampling. The pause, offline, connecting and stalled calls clear the shared isStreaming
 * flag, which decides whether a tick may write the clock into the timer text. Quality callbacks
 * arrive through the listener that init registers and detach removes.
 */
package overlay

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import android.scheduler.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.melnolor.firestream.data.model.RoomKeepLive
import com.melnolor.firestream.network.ServerOverride
import com.melnolor.firestream.streamcore.StreamCoreUtils
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.facebook.network.connectionclass.ConnectionClassManager
import com.facebook.network.connectionclass.ConnectionQuality
import com.facebook.network.connectionclass.DeviceBandwidthSampler
import com.melnolor.firestream.R
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import utils.DisplayUtils

/**
 * Acts as the touch listener for its own root view and as a bandwidth quality listener.
 * windowManager stays null until attach stores it, and both recenter and dragging pass that field
 * to updateView.
 */
@SuppressLint("InflateParams,SetJavaScriptEnabled,ClickableViewAccessibility")
class StreamBarOverlay(context: Context, private val appPrefs: RxSharedPreferences, private var offsetX: Int,
    private var offsetY: Int, windowType: Int) : BaseOverlay(), View.OnTouchListener,
    ConnectionClassManager.ConnectionClassStateChangeListener {

    private var windowManager: WindowManager? = null
    /**
     * Window position captured on ACTION_DOWN; each drag step is applied relative to it, so
     * rounding never accumulates.
     */
    private var originalX = 0
    private var originalY = 0
    private var touchDownRawY: Float = 0.toFloat()
    private var deltaX = 0f
    private var deltaY = 0f
    /**
     * Last tick value seen by updateTimerText; stopStream persists it and then resets it to 0.
     */
    private var totalSeconds: Long = 0L
    private var flagLiveNow: Boolean = false
    private var roomKeepLive: RoomKeepLive? = null
    private var timerSubscription: Disposable? = null
    /**
     * Starts true, so a startStream call before any pause restarts the timer.
     */
    private var isStreaming = true
    private val accelerateInterpolator = AccelerateInterpolator()
    private val overshootInterpolator = OvershootInterpolator(4f)
    private var touchDownRawX: Float = 0.toFloat()
    /**
     * Stays 0 in portrait; in landscape init sets it to the second value of the screen size.
     */
    private var defaultY: Int = 0

    private val indicator: ImageView
    private val networkSignal: ImageView
    private val timerText: TextView
    private val uploadText: TextView
    private val viewerCountText: TextView
    private val followCountText: TextView
    private var mostlyDebug: ImageView
    private var sometimesDebug: ImageView

    init {
        overlayLayoutView = LayoutInflater.from(context)
            .inflate(R.layout.stream_bar_overlay, null, false)
        overlayLayoutView.setOnTouchListener(this)
        if (DisplayUtils.isLandscape(context))
            defaultY = DisplayUtils.screenSize(context)[1]
        indicator = overlayLayoutView.findViewById(R.id.stream_indicator)
        networkSignal = overlayLayoutView.findViewById(R.id.network_indicator)
        timerText = overlayLayoutView.findViewById(R.id.timerText)
        uploadText = overlayLayoutView.findViewById(R.id.uploadText)
        viewerCountText = overlayLayoutView.findViewById(R.id.viewerCountText)
        followCountText = overlayLayoutView.findViewById(R.id.followCountText)
        followCountText.text =
                String.format(Locale.getDefault(), "%d", appPrefs.getLong("flcnt", 0L).get())
        mostlyDebug = overlayLayoutView.findViewById(R.id.followers_icon)
        sometimesDebug = overlayLayoutView.findViewById(R.id.viewers_icon)

        // The bar's height is the overlay_offset dimension, and y adds half of it below defaultY.
        // For example, an offset of 40 px in portrait gives y = 0 + 20 = 20.
        overlayLayoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            context.resources.getDimensionPixelSize(R.dimen.overlay_offset),
            windowType,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            y = defaultY + context.resources.getDimensionPixelSize(R.dimen.overlay_offset) / 2
        }

        // Runs before the window is shown, so the bar starts with the starting text and the
        // offline icon.
        showStatusMessage(R.string.stream_starting, R.drawable.offline_48)

        // Registered here and removed only in detach, so every created bar receives quality
        // changes until it is detached.
        ConnectionClassManager.getInstance()
            .register(this)
    }

    // Updates the timer on each tick and, with smart stream settings on, sends a keep-alive heartbeat now and then
    private fun startTimer() {
        // Disposing first keeps at most one interval running when startStream calls this again.
        timerSubscription?.dispose()
        // nextInt excludes its upper bound, so the period is 45 to 119 ticks.
        val kHbits = Random.nextInt(45, 120)
        timerSubscription = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                updateTimerText(it)
                // Ticks count from 0, so tick 0 also qualifies. With kHbits = 60, heartbeats fall
                // on ticks 0, 60 and 120.
                val goodTime = it % kHbits == 0L
                val zz = appPrefs.getBoolean("smartStSett").get() as Boolean
                if (goodTime && zz) {
                    // Network work runs on the IO dispatcher, off the main thread that delivers
                    // the ticks. A null roomKeepLive skips the request without an error.
                    GlobalScope.launch(Dispatchers.IO) {
                        try {
                            if (roomKeepLive != null) {
                                com.melnolor.firestream.streamcore.StreamCoreUtils.logInfo("sendLiveNow Hbit, $roomKeepLive")
                                val HEY = appPrefs.getString("setok").get() as String
                                val kak = OkHttpClient().newBuilder().addInterceptor(ServerOverride)
                                val modes = HttpLoggingInterceptor()
                                modes.level = StreamCoreUtils.getDefaultMode()
                                val client = kak.addInterceptor(modes).build()
                                val zee = Request.Builder()
                                val mom = appPrefs.getString("goHtBeat").get() as String
                                // The body is whatever roomKeepLive.toString() returns, sent with
                                // a JSON media type.
                                val docBody = roomKeepLive.toString().toRequestBody(
                                    "application/json".toMediaType()
                                )
                                val request = zee.url(mom)
                                    .addHeader("accept", "application/json")
                                    .addHeader("authorization", HEY)
                                    .addHeader("content-type", "application/json")
                                    .post(docBody).build()
                                val context = rootView.context
                                // Offline devices skip the call entirely. The response is closed
                                // without being read, and any failure lands in the catch and is
                                // only logged.
                                if (DisplayUtils.isConnected(context)) {
                                    val da = client.newCall(request)
                                    da.execute().close()
                                }
                            }
                        } catch (e: Throwable) {
                            com.melnolor.firestream.streamcore.StreamCoreUtils.logInfo("sendLiveNow Hbit Error")
                            com.melnolor.firestream.streamcore.StreamCoreUtils.logError(e)
                        }
                    }
                }
            }
    }

    private fun showStatusMessage(@StringRes statusText: Int, @DrawableRes indicatorIcon: Int) {

        // Posting to the main dispatcher lets callers on any thread change the status; the update
        // runs later, not inline.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                indicator.setImageResource(indicatorIcon)
                timerText.setText(statusText)
            } catch (e: Throwable) {
                com.melnolor.firestream.streamcore.StreamCoreUtils.logError(e)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateTimerText(seconds: Long) {
        // Splits the tick count into hours, minutes and seconds. For 3725, h = 1 leaves 125, m = 2
        // leaves 5, giving "01:02:05". Hours of 100 or more print three digits.
        val timerBuilder = StringBuilder()
        var s = seconds
        val h = if (s >= 60 * 60) {
            s / (60 * 60)
        } else {
            0
        }
        s -= h * 60 * 60
        val m = if (s >= 60) {
            s / 60
        } else {
            0
        }
        s -= m * 60

        // True at every whole minute, including tick 0, so the current time in milliseconds is
        // stored about once a minute.
        if (s == 0L) {
            appPrefs.getLong("tmStamp").set(System.currentTimeMillis())
        }

        if (h < 10) timerBuilder.append("0")
        timerBuilder.append(h)
        timerBuilder.append(":")
        if (m < 10) timerBuilder.append("0")
        timerBuilder.append(m)
        timerBuilder.append(":")
        if (s < 10) timerBuilder.append("0")
        timerBuilder.append(s)

        // While paused, offline or connecting, the status message stays visible; the tick still
        // counts and still refreshes the rate below.
        if (isStreaming) {
            timerText.text = timerBuilder.toString()
        }
        try {
            // Shows the measured download rate rounded to whole Kbps. Any failure is ignored, so
            // the previous text stays.
            val bitrate = ConnectionClassManager.getInstance().downloadKBitsPerSecond.roundToInt()

            uploadText.text = "$bitrate Kbps"
        } catch (e: Exception) {
        }
        totalSeconds = seconds
    }

    private fun updateViewerCount(viewerCount: Long) {
        // Negative counts are dropped before anything is posted.
        if (viewerCount < 0) return

        GlobalScope.launch(Dispatchers.Main) {
            try {
                val status = String.format(Locale.getDefault(), "%d", viewerCount)
                // The animation runs only when the displayed number actually changes, so repeating
                // a count does not replay it.
                if (viewerCountText.text != status) {
                    viewerCountText.text = status
                    animateClick(viewerCountText)
                }
            } catch (ex: Exception) {
            }
        }
    }

    private fun updateFollowCount(newFollowers: Long) {
        if (newFollowers < 0) return

        GlobalScope.launch(Dispatchers.Main) {
            try {
                val status = String.format(Locale.getDefault(), "%d", newFollowers)
                if (followCountText.text != status) {
                    followCountText.text = status
                    // The animation plays on mostlyDebug, not on the follower count text.
                    animateClick(mostlyDebug)
                }
            } catch (ex: Exception) {
            }
        }
    }

    private fun animateClick(fav: View?) {
        try {
            val set = AnimatorSet()

            val dur = 300L
            val rotate1 =
                ObjectAnimator.ofFloat(fav, "rotation", 0f, 360f)
            rotate1.duration = dur
            rotate1.interpolator = accelerateInterpolator

            val scaleX =
                ObjectAnimator.ofFloat(fav, "scaleX", 0.2f, 1.5f, 1.0f)
            scaleX.duration = dur
            scaleX.interpolator = overshootInterpolator

            val scaleY =
                ObjectAnimator.ofFloat(fav, "scaleY", 0.2f, 1.5f, 1.0f)
            scaleY.duration = dur
            scaleY.interpolator = overshootInterpolator


            // The rotation plays first for 300 ms, then both scales run together for another 300
            // ms, so the whole effect takes 600 ms. The overshoot interpolator pushes past the 1.5
            // peak before it settles at 1.0.
            set.play(rotate1)
            set.play(scaleX).with(scaleY).after(rotate1)

            set.start()
        } catch (ex: Exception) {
            com.melnolor.firestream.streamcore.StreamCoreUtils.logError(ex)
        }

    }

    private fun clearUpload() {
        // A count of 0 passes the negative check, so this shows 0 and animates if the previous
        // value was non-zero.
        updateViewerCount(0)
        uploadText.setText(R.string.upload_idle)
    }

    fun getWindowLayoutParams(): WindowManager.LayoutParams {
        return overlayLayoutParams
    }

    open fun onStreamPaused() {
        isStreaming = false
        showStatusMessage(R.string.stream_paused, R.drawable.offline_48)
        // Resetting clears the accumulated quality samples, so a resumed stream is measured
        // afresh.
        ConnectionClassManager.getInstance()
            .reset()
    }

    fun stopStream() {
        try {
            // The duration is stored as a string of seconds taken from the last tick.
            appPrefs.getString("kStreamDuration").set(totalSeconds.toString())
            showStatusMessage(R.string.stream_starting, R.drawable.offline_48)
            timerSubscription?.run {
                dispose()
                timerSubscription = null
            }
            // The follower text is parsed back to a number. If it is not numeric, toLong throws
            // and the catch skips the remaining steps.
            appPrefs.getLong("flcnt").set(followCountText.text.toString().toLong())
            totalSeconds = 0

            // The delay leaves the final counts and rate on screen for two seconds before they are
            // cleared.
            overlayLayoutView.postDelayed({ clearUpload() }, 2000)

            DeviceBandwidthSampler.getInstance()
                .stopSampling()

            ConnectionClassManager.getInstance()
                .reset()
        } catch (ex: Exception) {
            com.melnolor.firestream.streamcore.StreamCoreUtils.logError(ex)
        }
    }

    fun startStream() {
        try {
            DeviceBandwidthSampler.getInstance()
                .startSampling()

            removeView()
            // Set directly, not through showStatusMessage, so the caller must be on the main
            // thread.
            indicator.setImageResource(R.drawable.live)
            // The timer restarts if the bar was already in the streaming state or no timer is
            // running. After pause, offline, connecting or stalled, a running timer is kept.
            if (isStreaming || timerSubscription == null)
                startTimer()
            isStreaming = true
            // Writes the saved totalSeconds at once, so the text does not wait for the first tick.
            updateTimerText(totalSeconds)
        } catch (ex: Exception) {
            com.melnolor.firestream.streamcore.StreamCoreUtils.logError(ex)
        }
    }

    fun setLiveFlag(live: Boolean) {
        this.flagLiveNow = live
    }

    fun setRoomKeepLive(roomKeepLiveNow: RoomKeepLive?) {
        roomKeepLive = roomKeepLiveNow
    }

    fun showOffline() {
        isStreaming = false
        showStatusMessage(R.string.stream_offline, R.drawable.offline_48)
    }

    /**
     * Both values pass through the negative checks independently, so one valid count still
     * updates.
     */
    open fun updateCounts(
        newViewerCount: Long,
        newFollowersCount: Long
    ) {
        updateViewerCount(newViewerCount)
        updateFollowCount(newFollowersCount)
    }

    open fun showConnecting() {
        isStreaming = false
        showStatusMessage(R.string.stream_starting, R.drawable.offline_48)
    }

    open fun showResumed() {
        // The guard makes a repeated call a no-op, so the resumed message and icon are shown once
        // per transition.
        if (!isStreaming) {
            isStreaming = true
            showStatusMessage(R.string.stream_resumed, R.drawable.live)
        }
    }

    fun onVisibilityChanged(isVisible: Boolean) {
    }

    fun recenter() {
        try {
            overlayLayoutParams.run {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                // height is the overlay_offset set in init, so this gives the same starting y as
                // the constructor. x = 0 centres the bar because of the horizontal gravity.
                y = defaultY + this.height / 2

                x = 0
            }
            updateView(windowManager)
        } catch (ex: Exception) {
        }
    }

    fun setOffset(
        x: Int,
        y: Int
    ) {
        try {
            offsetX = x
            offsetY = y
        } catch (ex: Exception) {
            com.melnolor.firestream.streamcore.StreamCoreUtils.logError(ex)
        }
    }

    open fun updateNetworkIcon(latencyStatus: Int) {
        // onBandwidthStateChange sends 13 for excellent, 5 for good, 3 for moderate and 0
        // otherwise. These map to the good, fair, poor and unknown icons.
        val networkIcon = when (latencyStatus) {
            3 -> {
                R.drawable.poor_48
            }
            5 -> {
                R.drawable.fair_48
            }
            6 -> {
                R.drawable.fair_48
            }
            8 -> {
                R.drawable.good_48
            }
            9 -> {
                R.drawable.good_48
            }
            10 -> {
                R.drawable.good_48
            }
            13 -> {
                R.drawable.good_48
            }
            else -> {
                R.drawable.unknown_48
            }
        }

        GlobalScope.launch(Dispatchers.Main) {
            networkSignal.setImageResource(networkIcon)
            // When not streaming, any quality change replaces the status text with the
            // connection-lost message.
            if (!isStreaming) {
                timerText.setText(R.string.connection_lost)
            }
        }
    }

    fun showStalled() {
        isStreaming = false
        showStatusMessage(R.string.stream_starting, R.drawable.offline_48)
    }

    override fun onBandwidthStateChange(state: ConnectionQuality?) {
        com.melnolor.firestream.streamcore.StreamCoreUtils.logInfo("onBandwidthStateChange $state")
        GlobalScope.launch(Dispatchers.Main) {
            // The text shows the quality name, such as EXCELLENT, until the next tick writes the
            // Kbps value over it. A null state shows empty text.
            uploadText.text = state?.toString() ?: ""

            updateNetworkIcon(when (state) {
                ConnectionQuality.EXCELLENT -> {
                    13
                }
                ConnectionQuality.GOOD -> {
                    5
                }
                ConnectionQuality.MODERATE -> {
                    3
                }
                null, ConnectionQuality.UNKNOWN, ConnectionQuality.POOR -> {
                    0
                }
            })
        }
    }

    override fun attach(windowManager: WindowManager?) {
        super.attach(windowManager)
        this.windowManager = windowManager
    }

    /**
     * Unregistering here stops quality callbacks from reaching a bar that is no longer attached.
     */
    override fun detach(windowManager: WindowManager?) {
        super.detach(windowManager)
        ConnectionClassManager.getInstance()
            .remove(this)
    }

    override fun onTouch(
        view: View,
        event: MotionEvent
    ): Boolean {
        if (view == overlayLayoutView) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownRawX = event.rawX
                    touchDownRawY = event.rawY

                    overlayLayoutParams.run {
                        originalX = x
                        originalY = y
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    deltaX = event.rawX - touchDownRawX
                    deltaY = event.rawY - touchDownRawY

                    // Movements under 8 px on both axes are ignored. For example, a drag of 5 px
                    // right and 3 px down leaves the bar in place, while 9 px right moves it.
                    if (kotlin.math.abs(deltaX) < 8 && kotlin.math.abs(deltaY) < 8) {
                        return true
                    }

                    overlayLayoutParams.run {
                        x = (originalX + deltaX).toInt()
                        y = (originalY + deltaY).toInt()
                    }

                    updateView(windowManager)
                }
            }
        }

        // Returns true for every event, including ones from other views, so touches are always
        // consumed.
        return true
    }

    open fun pause() {
        // Only the first call after streaming shows the pausing text; later calls change nothing.
        if (isStreaming) {
            isStreaming = false
            showStatusMessage(R.string.stream_pausing, R.drawable.offline_48)
        }
    }
}
