/*
 * Shows a centered, shadowed TextView of at most two lines and, while running, swaps in a random
 * string from a fixed list of 27 resource ids about every nine seconds. A background coroutine
 * drives the loop and switches to the main thread for each text change. initView must be called
 * before start. cancel hides the view and stops the loop, and the loop also ends on its own after
 * a fixed number of cycles.
 */
package com.melnolor.firestream.home

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melnolor.firestream.R
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.DpConverter.dpToPx

class ServerLoadingTextsFrame @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle) {

    /**
     * Created in initView. If start runs first, each update throws inside the try in start and is
     * dropped, so no text appears.
     */
    private lateinit var msgTxtView: TextView
    private lateinit var nextCountDown:Job

    /**
     * Acts both as the guard that stops start from launching a second loop and as that loop's exit
     * condition. It is written from both the caller's thread and the IO coroutine.
     */
    private var running = false
    private val loadingTextIds:Array<Int> = arrayOf(
            R.string.ss_lbl_1,
            R.string.ss_lbl_2,
            R.string.ss_lbl_3,
            R.string.ss_lbl_4,
            R.string.ss_lbl_5,
            R.string.ss_lbl_6,
            R.string.ss_lbl_7,
            R.string.ss_lbl_8,
            R.string.ss_lbl_9,
            R.string.ss_lbl_10,
            R.string.ss_lbl_11,
            R.string.ss_lbl_12,
            R.string.ss_lbl_13,
            R.string.ss_lbl_14,
            R.string.ss_lbl_15,
            R.string.ss_lbl_16,
            R.string.ss_lbl_17,
            R.string.ss_lbl_18,
            R.string.ss_lbl_19,
            R.string.ss_lbl_20,
            R.string.ss_lbl_21,
            R.string.ss_lbl_22,
            R.string.ss_lbl_23,
            R.string.ss_lbl_24,
            R.string.ss_lbl_25,
            R.string.ss_lbl_26,
            R.string.ss_lbl_27
    )

    /**
     * Returns an array index, not a duration.
     */
    private fun getCountdown(): Int {
        // Random.nextInt excludes its upper bound, so with 27 ids the index falls in 0..26.
        return Random.nextInt(0, loadingTextIds.size)
    }

    fun cancel() {
        visibility = GONE
        // The view is hidden even when no loop is running.
        if (running) {
            running = false
            try {
                nextCountDown.cancel()
                // Joining on an IO coroutine keeps the caller from blocking. The cancelled loop
                // stops at its next suspension point, either delay or withContext.
                GlobalScope.launch(Dispatchers.IO) {
                    nextCountDown.join()
                }
            } catch (e: Exception) {
            }
        }
    }

    fun initView() {
        msgTxtView = TextView(context).apply {
            maxLines = 2
        }
        msgTxtView.setShadowLayer(2.0f, 2.0f, 2.0f, ContextCompat.getColor(context, R.color.black_two_50))
        msgTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
        msgTxtView.setTextColor(ContextCompat.getColor(context, R.color.white))
        msgTxtView.setText(R.string.ss_lbl_22)
        addView(msgTxtView)
        val params = msgTxtView.layoutParams as LayoutParams
        params.width = LayoutParams.WRAP_CONTENT
        params.height = LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        params.marginEnd = dpToPx(context, 20f).toInt()
        params.marginStart = dpToPx(context, 20f).toInt()
        msgTxtView.layoutParams = params
        // Clearing the flag here lets the next start call launch a loop.
        running = false
    }

    fun start() {
        if (!running) {
            running = true
            visibility = VISIBLE
            // The job lives in GlobalScope, so it is not tied to the view's lifecycle.
            nextCountDown = GlobalScope.launch(Dispatchers.IO) {
                val cycle = 18
                var currentCycle = 0
                while (running) {
                    // text changes must happen on the UI thread
                    withContext(Dispatchers.Main) {
                        try {
                            msgTxtView.setText(loadingTextIds[getCountdown()])
                        }catch (e: Exception) {

                        }
                    }
                    // The counter starts at 0, so 18 delays of 9 s run between 19 text changes,
                    // about 162 s in total, before the else branch ends the loop.
                    if (currentCycle < cycle) {
                        currentCycle ++
                        delay(9000)
                    } else {
                        // The view stays VISIBLE after this self-stop, and a later start call can
                        // begin a new loop.
                        running = false
                    }
                }
            }
            nextCountDown.start()
        }
    }

}
