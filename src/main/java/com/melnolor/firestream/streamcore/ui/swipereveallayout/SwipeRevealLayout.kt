package com.melnolor.firestream.streamcore.ui.swipereveallayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

/**
 * A row whose front view (the last child) slides to the left under the finger to reveal the view
 * behind it (the first child, laid at the end). Released past half the hidden view's width, or
 * flung left, the row stays open.
 */
class SwipeRevealLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Told true when the row opens and false when it closes. */
    internal var onStateChanged: ((Boolean) -> Unit)? = null
    var isDragLocked = false
    var isOpened = false
        private set

    private val mainView: View? get() = if (childCount > 1) getChildAt(childCount - 1) else null
    private val revealWidth: Int get() = if (childCount > 1) getChildAt(0).width else 0

    private val dragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = !isDragLocked && child === mainView
        override fun getViewHorizontalDragRange(child: View) = revealWidth
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) =
            left.coerceIn(-revealWidth, 0)

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            if (xvel < 0 || (xvel == 0f && releasedChild.left < -revealWidth / 2)) open(true) else close(true)
        }
    })

    fun open(animate: Boolean) {
        moveTo(-revealWidth, animate)
        if (!isOpened) { isOpened = true; onStateChanged?.invoke(true) }
    }

    fun close(animate: Boolean) {
        moveTo(0, animate)
        if (isOpened) { isOpened = false; onStateChanged?.invoke(false) }
    }

    private fun moveTo(left: Int, animate: Boolean) {
        val main = mainView ?: return
        if (animate) {
            if (dragHelper.smoothSlideViewTo(main, left, main.top)) ViewCompat.postInvalidateOnAnimation(this)
        } else {
            dragHelper.abort()
            main.offsetLeftAndRight(left - main.left)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (isOpened) mainView?.let { it.offsetLeftAndRight(-revealWidth - it.left) }
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent) = dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }
}
