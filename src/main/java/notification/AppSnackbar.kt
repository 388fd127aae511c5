/*
 * make binds an activity and an optional view, and each setter records one setting and returns the
 * same builder for chaining. show then builds the Material Snackbar from the current settings.
 * Nothing appears before show, and each show call builds and shows a new Snackbar.
 */
package notification

import android.app.Activity
import android.graphics.Color
import android.view.View
import com.google.android.material.snackbar.Snackbar

enum class SnackbarType(val color: Int) {
    INFO(Color.parseColor("#37474F")),
    UPDATE(Color.parseColor("#1565C0")),
    ERROR(Color.parseColor("#C62828"))
}

enum class SnackbarDuration(val length: Int) {
    SHORT(Snackbar.LENGTH_SHORT),
    LONG(Snackbar.LENGTH_LONG),
    INDEFINITE(Snackbar.LENGTH_INDEFINITE)
}

/** The app's snackbar: a Material Snackbar over the given view or the activity's content, coloured by type. */
class AppSnackbar private constructor(private val activity: Activity, private val view: View?) {
    private var type = SnackbarType.INFO
    private var text: CharSequence = ""
    private var duration = SnackbarDuration.SHORT
    private var actionLabel: CharSequence? = null
    private var action: ((View) -> Unit)? = null

    fun setType(type: SnackbarType) = apply { this.type = type }

    /**
     * A null text becomes an empty string, so Snackbar.make always gets a non-null text.
     */
    fun setText(text: CharSequence?) = apply { this.text = text ?: "" }

    fun setDuration(duration: SnackbarDuration) = apply { this.duration = duration }

    fun setAction(label: CharSequence, action: (View) -> Unit) = apply {
        actionLabel = label
        this.action = action
    }

    fun show(): Snackbar {
        // With no view given, the activity's content frame is the anchor.
        val anchor = view ?: activity.findViewById(android.R.id.content)
        val snackbar = Snackbar.make(anchor, text, duration.length)
        snackbar.view.setBackgroundColor(type.color)
        // The button is added only after setAction, which sets the label together with the action.
        action?.let { snackbar.setAction(actionLabel, it) }
        snackbar.show()
        return snackbar
    }

    companion object {
        @JvmStatic
        fun make(activity: Activity, view: View?) = AppSnackbar(activity, view)
    }
}
