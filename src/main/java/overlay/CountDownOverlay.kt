/*
 * Shows a full-screen, non-focusable overlay that counts down from a given number and then shows a
 * message view. startCountdown prepares the views and runs the first tick; each tick writes
 * remaining into countText and plays the zoom-in animation, whose end listener decrements
 * remaining and posts the next tick through the handler until zero is reached, then swaps in
 * messageView and posts finishRunnable a second later. The showing flag is shared state: it blocks
 * a second start, and the listener checks it, so stopCountdown can halt the chain. The finish and
 * cancel runnables notify the handler with different message codes.
 */
package overlay

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melnolor.firestream.streamcore.StreamCoreUtils
import com.melnolor.firestream.R.anim as AnimIds
import com.melnolor.firestream.R.color as ColorIds
import com.melnolor.firestream.R.drawable as DrawableIds
import com.melnolor.firestream.R.integer as IntegerIds
import com.melnolor.firestream.R.layout as LayoutIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Overlay window that shows a countdown animation.
 */
@SuppressLint("InflateParams")
class CountDownOverlay(context: Context, private var handler: Handler?, windowType: Int) : BaseOverlay() {
    /**
     * countText shows the current number, styled from integer and color resources; messageView is
     * an inflated layout shown only once the count reaches zero.
     */
    private val countText: TextView
    private val messageView: TextView

    /**
     * The number now on screen; it is decremented in the zoom-in end listener, so it hits 0
     * exactly when the last number's animation ends.
     */
    private var remaining = 0

    /**
     * True from a successful startCountdown until finish or stop; both the start guard and the
     * animation listener read it.
     */
    private var showing: Boolean
    private val zoomInAnimation: Animation
    private val fadeOutAnimation: Animation

    /**
     * Kept as fields so stopCountdown can remove exactly these pending callbacks from the handler.
     */
    private val tickRunnable: Runnable
    private val finishRunnable: Runnable
    private val cancelRunnable: Runnable

    init {
        val layout = FrameLayout(context)
        val resources = context.resources

        countText = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, resources.getInteger(IntegerIds.countdownTextSize).toFloat())
            setTextColor(ContextCompat.getColor(context, ColorIds.countdownText))
            setShadowLayer(
                resources.getInteger(IntegerIds.countdownShadowRadius).toFloat(),
                resources.getInteger(IntegerIds.countdownShadowDx).toFloat(),
                resources.getInteger(IntegerIds.countdownShadowDy).toFloat(),
                ContextCompat.getColor(context, ColorIds.countdownShadow)
            )
        }

        // Both views are centered in the same full-screen frame; only their visibility decides
        // which one is seen.
        layout.addView(countText, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        })

        messageView = LayoutInflater.from(context).inflate(LayoutIds.countdownMessage, null, false) as TextView
        layout.addView(messageView, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        })

        // MATCH_PARENT both ways covers the screen, FLAG_NOT_FOCUSABLE leaves key input with the
        // window below, and TRANSLUCENT lets everything outside the text show through.
        layoutParams = WindowManager.LayoutParams(
                MATCH_PARENT,
                MATCH_PARENT,
                windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        )

        view = layout
        updateLayout()

        showing = false

        // Each number plays this animation once after the start offset; its end, not a timer,
        // advances the count.
        zoomInAnimation = AnimationUtils.loadAnimation(context, AnimIds.zoomInFade).apply {
            startOffset = resources.getInteger(IntegerIds.zoomInStartOffset).toLong()
            duration = resources.getInteger(IntegerIds.zoomInDuration).toLong()
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    // Once stopCountdown or finishRunnable clears showing, a late animation end
                    // does nothing, which breaks the chain.
                    if (!showing) {
                        return
                    }

                    // Example: startCountdown(3) shows 3; after each animation remaining goes 2,
                    // then 1, then 0, so 3, 2 and 1 are shown before the message.
                    remaining--

                    if (remaining == 0) {
                        messageView.visibility = View.VISIBLE
                        countText.visibility = View.GONE

                        // The message stays up for 1000 ms before finishRunnable runs.
                        handler?.postDelayed(finishRunnable, 1000)

                        return
                    }

                    // With a null handler nothing is posted and the count does not advance past
                    // the current number.
                    handler?.post(tickRunnable)
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
        }

        fadeOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out).apply {
            startOffset = resources.getInteger(IntegerIds.fadeOutStartOffset).toLong()
            duration = resources.getInteger(IntegerIds.fadeOutDuration).toLong()
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    handler?.post(cancelRunnable)
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
        }

        // Both views start hidden so nothing is visible until startCountdown.
        hideChildViews()

        // startCountdown runs this directly for the first number; the animation listener posts it
        // for each later one.
        tickRunnable = Runnable {
            updateCountText()

            countText.startAnimation(zoomInAnimation)
        }

        finishRunnable = Runnable {
            updateLayout()

            // Completion uses message code 9 and cancelRunnable uses 10, so the receiver can tell
            // the two endings apart.
            val msg = handler?.obtainMessage(9)
            msg?.let { message -> handler?.sendMessage(message) }

            showing = false
        }

        // Posted when the fade-out animation ends; hides both views and sends code 10.
        cancelRunnable = Runnable {
            hideChildViews()
            updateLayout()

            val msg = handler?.obtainMessage(10)
            msg?.let { message -> handler?.sendMessage(message) }

            showing = false
        }
    }

    /**
     * Formatting with the default locale renders the number in the user's locale digits.
     */
    private fun updateCountText() = countText.setText(String.format(Locale.getDefault(), "%d", remaining))

    /**
     * Used at construction and by cancelRunnable.
     */
    private fun hideChildViews() {
        // On the main thread these changes apply at once; from other threads they are queued
        // to the main thread.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            countText.visibility = View.GONE
            messageView.visibility = View.GONE
        }
    }

    /**
     * Returns false and changes nothing if a countdown is already running or count is below 1;
     * otherwise starts counting down from count and returns true.
     */
    fun startCountdown(count: Int): Boolean {
        if (showing) {
            StreamCoreUtils.logInfo("warn: trying to show countdown but its already showing")
            return false
        }

        if (count < 1) {
            StreamCoreUtils.logInfo("warn: trying to show countdown but input amount is just $count")
            return false
        }

        // The message is hidden and its background reapplied so the final state of a previous run
        // does not carry over.
        messageView.visibility = View.GONE
        messageView.setBackgroundResource(DrawableIds.countdownMessageBackground)
        countText.visibility = View.VISIBLE

        resetView()

        remaining = count

        // Runs on the calling thread, so it sets the text and starts the animation immediately.
        tickRunnable.run()

        showing = true

        return true
    }

    /**
     * Removing the callbacks drops any queued tick, finish or cancel; an animation already running
     * still ends, but its listener sees showing false and stops. Does nothing when no countdown is
     * running.
     */
    fun stopCountdown() {
        if (showing) {
            handler?.removeCallbacks(tickRunnable)
            handler?.removeCallbacks(finishRunnable)
            handler?.removeCallbacks(cancelRunnable)

            showing = false
        }
    }
}
