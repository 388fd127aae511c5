package overlay

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melnolor.firestream.R

/**
 * A tip in a window of its own over the audience view: the preview there shows the stream as the
 * audience sees it. show() puts it into its window hidden; visible shows it, a tap hides it again.
 */
class AudiencePreviewOverlay(private val context: Context, private val windowType: Int) {
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var view: TextView? = null

    var visible = false
        set(value) {
            field = value
            view?.visibility = if (value) View.VISIBLE else View.GONE
        }

    fun show() {
        if (view != null) return
        val tip = TextView(context).apply {
            setText(R.string.audience_preview_tip)
            setTextColor(ContextCompat.getColor(context, R.color.md_white_1000))
            setBackgroundColor(ContextCompat.getColor(context, R.color.black_two_50))
            val pad = (16 * context.resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            visibility = if (visible) View.VISIBLE else View.GONE
            setOnClickListener { visible = false }
        }
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.CENTER }
        windowManager.addView(tip, params)
        view = tip
    }

    /** Takes the tip's window away again; show() adds a new one. */
    fun remove() {
        view?.let { windowManager.removeView(it) }
        view = null
    }
}
