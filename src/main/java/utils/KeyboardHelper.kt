/*
 * Both calls look up the InputMethodManager from the view's own context, and @JvmStatic lets Java
 * call them as plain static methods.
 */
package utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Shows and hides the soft keyboard for a view. */
object KeyboardHelper {
    /**
     * SHOW_IMPLICIT makes this an implicit request, which the system treats less firmly than one
     * the user asked for.
     */
    @JvmStatic
    fun show(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Needs the view's window token, so the view must be attached; flags 0 hide the keyboard
     * however it was shown.
     */
    @JvmStatic
    fun hide(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
