package overlay

import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.WindowManager

/**
 * A view in a window of its own over other apps. Subclasses build [view] and [layoutParams];
 * attach and detach put the view into a window manager and take it out again.
 */
open class BaseOverlay {
    lateinit var view: View
    lateinit var layoutParams: WindowManager.LayoutParams

    /** [view] and [layoutParams] under the names the stream bar uses. */
    var overlayLayoutView: View
        get() = view
        set(value) {
            view = value
        }
    var overlayLayoutParams: WindowManager.LayoutParams
        get() = layoutParams
        set(value) {
            layoutParams = value
        }

    val rootView: View
        get() = view.rootView

    /** True while the view is in a window. */
    var visible = false
        private set

    /** The window manager the view was last added to; show() puts it back there. */
    private var lastWindowManager: WindowManager? = null

    open fun attach(windowManager: WindowManager?) {
        if (windowManager != null && !visible) addToWindow(windowManager)
    }

    open fun detach(windowManager: WindowManager?) {
        if (windowManager != null && visible) removeFromWindow(windowManager)
    }

    /** Adds the view with [layoutParams]; throws as WindowManager.addView does without permission. */
    open fun addToWindow(windowManager: WindowManager) {
        windowManager.addView(view, layoutParams)
        lastWindowManager = windowManager
        visible = true
        onWindowAttached(windowManager)
    }

    open fun removeFromWindow(windowManager: WindowManager) {
        visible = false
        windowManager.removeViewImmediate(view)
    }

    /** Called once the view is in its window. */
    open fun onWindowAttached(windowManager: WindowManager) {
    }

    /** Moves the window; x and y are offsets from the edge its gravity names. */
    fun setPosition(x: Int, y: Int) {
        layoutParams.x = x
        layoutParams.y = y
        updateView(lastWindowManager)
    }

    /** Sizes the window, e.g. to the preview it lies over. */
    fun updateSize(size: Point) {
        layoutParams.width = size.x
        layoutParams.height = size.y
        updateView(lastWindowManager)
    }

    /** Applies changed [layoutParams] to the window the view is in. */
    fun updateView(windowManager: WindowManager?) {
        if (visible && windowManager != null) {
            windowManager.updateViewLayout(view, layoutParams)
        }
    }

    /** Puts the view back into the window manager it was last attached to, if it is out. */
    open fun show() {
        attach(lastWindowManager)
    }

    /** Hides the view: a hidden window shows nothing and lets touches through to the ones below. */
    fun updateLayout() {
        view.visibility = View.GONE
    }

    /** Shows the view again after [updateLayout]. */
    fun resetView() {
        view.visibility = View.VISIBLE
    }

    /** Stops what the view is still animating, so its next state starts from a still view. */
    fun removeView() {
        view.clearAnimation()
        view.animate().cancel()
    }

    /** Draws the view into canvas at the canvas origin. */
    open fun drawContent(canvas: Canvas) {
        view.draw(canvas)
    }

    /**
     * Moves the canvas origin to where the window would put the view inside a w x h frame, for the
     * window's gravity and x/y offsets.
     */
    fun drawInCanvas(canvas: Canvas, x: Int, y: Int, gravity: Int, w: Int, h: Int) {
        val frame = Rect()
        Gravity.apply(gravity, view.width, view.height, Rect(0, 0, w, h), x, y, frame)
        canvas.translate(frame.left.toFloat(), frame.top.toFloat())
    }
}
