package app.views

import com.mikepenz.materialize.holder.ColorHolder

open class DeprecatedTintedIcon : ColorHolder() {
    companion object Factory {
        /**
         * Returns a new instance with tint as its color int; nothing else set.
         */
        fun create(tint: Int) = DeprecatedTintedIcon().apply { colorInt = tint }
    }
}
