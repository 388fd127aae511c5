package toast

import android.content.Context
import android.widget.Toast

/** The app's toast helper: a platform Toast for each style. */
object AppToaster {
    const val DEFAULT_STYLE = 0
    const val SUCCESS = 1
    const val WARNING = 2
    const val ERROR = 3

    @JvmStatic
    fun makeText(context: Context, text: CharSequence, duration: Int, style: Int): Toast =
        Toast.makeText(context, text, duration)
}
