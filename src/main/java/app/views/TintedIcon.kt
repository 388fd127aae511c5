package app.views

open class DeprecatedTintedIcon : l9.b_2() {
    companion object Factory {
        /**
         * Returns a new instance after passing tint to b; nothing else set.
         */
        fun create(tint: Int) = DeprecatedTintedIcon().apply { b(tint) }
    }
}
