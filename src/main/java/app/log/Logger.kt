/*
 * Logging contract with priority, optional tag, message and throwable; noop holds a LogcatLogger.
 */
package app.log

interface Logger {
    fun log(priority: Int, tag: String?, message: String, throwable: Throwable?)

    companion object {
        @JvmField
        val noop: Logger = LogcatLogger()
    }
}
