/*
 * Every call, static or through a Tagged logger, ends in emit, which hands priority, tag, text and
 * throwable to each planted Tree in planting order. With no tree planted, a message goes nowhere.
 * Untagged calls pass a null tag and leave the choice of tag to the tree.
 */
package logging

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's logging facade: messages go to every planted [Tree]. Java calls the members statically.
 */
object Logger {
    /** Receives each message that passes through the facade. */
    abstract class Tree {
        abstract fun log(priority: Int, tag: String?, message: String, throwable: Throwable?)
    }

    /** A logger bound to one tag. */
    class Tagged internal constructor(private val tag: String?) {
        fun log(message: String) = emit(Log.INFO, tag, message, null)
        fun debug(message: String) = emit(Log.DEBUG, tag, message, null)
        fun error(message: String) = emit(Log.ERROR, tag, message, null)
        fun exception(throwable: Throwable) = emit(Log.ERROR, tag, throwable.toString(), throwable)
    }

    /**
     * Each emit walks a snapshot of the list, so plant can run on another thread while messages go
     * out. A tree planted mid-message gets only later ones, and a tree planted twice gets every
     * message twice.
     */
    private val forest = CopyOnWriteArrayList<Tree>()

    @JvmStatic
    fun plant(tree: Tree) {
        forest.add(tree)
    }

    @JvmStatic
    fun tag(tag: String?): Tagged = Tagged(tag)

    @JvmStatic
    fun i(message: String, vararg args: Any?) = emit(Log.INFO, null, format(message, args), null)

    @JvmStatic
    fun info(message: String, vararg args: Any?) = emit(Log.INFO, null, format(message, args), null)

    @JvmStatic
    fun logInfo(message: String) = emit(Log.INFO, null, message, null)

    @JvmStatic
    fun debug(message: String, vararg args: Any?) = emit(Log.DEBUG, null, format(message, args), null)

    @JvmStatic
    fun warn(message: String, vararg args: Any?) = emit(Log.WARN, null, format(message, args), null)

    @JvmStatic
    fun error(message: String, vararg args: Any?) = emit(Log.ERROR, null, format(message, args), null)

    @JvmStatic
    fun error(throwable: Throwable) = emit(Log.ERROR, null, throwable.toString(), throwable)

    /**
     * format("fps %d", [30]) gives "fps 30". format("100%", []) returns "100%" untouched, because
     * String.format runs only when arguments are given.
     */
    private fun format(message: String, args: Array<out Any?>) =
        if (args.isEmpty()) message else String.format(message, *args)

    private fun emit(priority: Int, tag: String?, message: String, throwable: Throwable?) {
        for (tree in forest) tree.log(priority, tag, message, throwable)
    }
}
