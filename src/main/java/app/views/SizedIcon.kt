package app.views

open class DeprecatedSizedIcon : l9.a_2() {
    companion object Factory {
        /**
         * Returns a new instance after passing size to g; nothing else set.
         */
        fun create(size: Int) = DeprecatedSizedIcon().apply { g(size) }
    }
}
