package app.views

import com.mikepenz.materialize.holder.DimenHolder

open class DeprecatedSizedIcon : DimenHolder() {
    companion object Factory {
        /**
         * Returns a new instance with size set in dp; nothing else set.
         */
        fun create(size: Int) = DeprecatedSizedIcon().apply { dp = size }
    }
}
