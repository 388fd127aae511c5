package app.views

import android.widget.TextView

open class DeprecatedTextStyler : l9.d_2 {
    constructor(text: CharSequence) : super(text)
    constructor(size: Int) : super(size)

    /**
     * Both helpers forward to the static l9.d_2 methods, passing null arguments through unchanged.
     */
    companion object Factory {
        fun apply(styler: l9.d_2?, textView: TextView?) {
            l9.d_2.b(styler, textView)
        }

        fun checkMatches(styler: l9.d_2?, textView: TextView?): Boolean {
            return l9.d_2.d(styler, textView)
        }
    }
}
