/*
 * Turns touch input on a transparent texture view into tap-count and pinch callbacks, and relays
 * surface texture callbacks to a listener supplied by the caller. A single touch listener set in
 * init sends events with more than one pointer down the pinch path. That path records the starting
 * distance between fingers, then lets the tapped listener's zoom return the distance to use for
 * the next move. Single-pointer releases are counted as taps from the down time and the last tap
 * time, so telling taps apart needs ACTION_DOWN to arrive before ACTION_UP. Detaching from the
 * window drops the tapped listener.
 */
package view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.TextureView
import android.view.TextureView.SurfaceTextureListener
import android.view.ViewConfiguration
import logging.Logger
import com.melnolor.firestream.streamcore.StreamCoreUtils

/**
 * A [TextureView] that reports taps and pinch gestures to a [ViewTappedListener]
 * and forwards surface callbacks to the listener given to [setSurfaceTextureListener].
 */
@SuppressLint("ClickableViewAccessibility")
open class AutoFitTextureView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : TextureView(context, attrs, defStyle), SurfaceTextureListener {

    /**
     * The caller's listener that the surface overrides forward to; it is null when none was given
     * or when this view itself was passed.
     */
    private var surfaceListener: SurfaceTextureListener? = null
    private var lastDownTime = 0L
    /**
     * The time of the previous counted tap; tapCount only grows while each release comes within
     * the double-tap timeout of it.
     */
    private var lastTapTime = 0L
    private var tapCount = 0
    private var tappedListener: ViewTappedListener?=null
    /**
     * The previous pointer distance handed to zoom, reset each time another pointer goes down.
     */
    private var pinchDistance = 0f

    /**
     * Used as the logging tag by log.
     */
    @get:JvmName("getTag")
    @set:JvmName("setTag")
    var tagName = "AutoFitTextureView"

    interface ViewTappedListener {
        fun onSingleTap(x: Float, y: Float, width: Int, height: Int)
        fun onDoubleTap()
        fun onTripleTap()
        fun zoom(event: MotionEvent, prevPinchDistance: Float): Float
    }

    fun setViewTappedListener(vte: ViewTappedListener) {
        tappedListener = vte
    }

    init {
        isOpaque = false
        // Both exits return true, so the view consumes every touch event it receives.
        setOnTouchListener OnTouchListener@ { view, event ->
            if(event.pointerCount > 1) {
                if(event.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                    pinchDistance = StreamCoreUtils.pointerDistance(event)
                } else if(event.action == MotionEvent.ACTION_MOVE) {
                    if(tappedListener != null) {
                        // Exceptions from zoom are swallowed, and pinchDistance then keeps its
                        // previous value.
                        try {
                            pinchDistance =
                                    tappedListener!!.zoom(event, pinchDistance)
                        } catch (ignored: Exception) {}
                    }
                }
            } else {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastDownTime = System.currentTimeMillis()
                    }
                    MotionEvent.ACTION_UP -> {
                        // A press held longer than the tap timeout is not a tap and clears the
                        // count, so the next quick release starts again at one.
                        if(System.currentTimeMillis() - lastDownTime > ViewConfiguration.getTapTimeout()) {
                            tapCount = 0
                            lastTapTime = 0
                            return@OnTouchListener true
                        }

                        // For example, with a double-tap timeout of 300 ms, releases 200 ms apart
                        // raise the count to 1, 2 and then 3, while a 400 ms gap restarts it at 1.
                        if (tapCount > 0 && (System.currentTimeMillis() - lastTapTime < ViewConfiguration.getDoubleTapTimeout())) {
                            tapCount++
                        } else {
                            tapCount = 1
                        }
                        lastTapTime = System.currentTimeMillis()
                        // Each counted tap fires its own callback, so a triple tap delivers the
                        // single and double callbacks first; counts above three fire nothing but
                        // keep growing.
                        if(tapCount == 1) {
                            tappedListener?.onSingleTap(event.x, event.y, width, height)
                        } else if(tapCount == 2) {
                            tappedListener?.onDoubleTap()
                        } else if(tapCount == 3) {
                            tappedListener?.onTripleTap()
                        }
                    }
                }
            }
            return@OnTouchListener true
        }
    }

    fun log(message: String) {
        Logger.tag(tagName).log(message)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detaching, the view reports no taps or zooms until setViewTappedListener is called
        // again.
        tappedListener = null
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        surfaceListener?.onSurfaceTextureAvailable(surface, width, height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // With no caller listener, returning true tells TextureView to release the SurfaceTexture.
        return surfaceListener?.onSurfaceTextureDestroyed(surface) ?: true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        surfaceListener?.onSurfaceTextureSizeChanged(surface, width, height)
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        surfaceListener?.onSurfaceTextureUpdated(surface)
    }

    override fun setSurfaceTextureListener(surfaceListener: SurfaceTextureListener?) {
        // The view registers itself as the real listener, so surface callbacks pass through these
        // overrides before reaching the caller's listener; the view itself is never its own caller.
        super.setSurfaceTextureListener(this)
        this.surfaceListener = surfaceListener.takeIf { it !== this }
    }
}
