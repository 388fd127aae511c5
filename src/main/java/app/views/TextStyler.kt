package app.views

import android.widget.TextView
import com.mikepenz.materialize.holder.StringHolder

open class DeprecatedTextStyler : StringHolder {
    constructor(text: CharSequence) : super(text)
    constructor(size: Int) : super(size)

    /**
     * Both helpers forward to the static StringHolder methods, passing null arguments through unchanged.
     */
    companion object Factory {
        fun apply(styler: StringHolder?, textView: TextView?) {
            StringHolder.applyTo(styler, textView)
        }

        fun checkMatches(styler: StringHolder?, textView: TextView?): Boolean {
            return StringHolder.applyToOrHide(styler, textView)
        }
    }
}
