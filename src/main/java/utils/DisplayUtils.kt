package utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.TypedValue
import android.view.DisplayCutout
import android.view.WindowManager

object DisplayUtils {
    /** True while the active network runs through a VPN: the lobby then shows its VPN notice. */
    @JvmStatic
    fun isVpnRequired(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }

    @JvmStatic
    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** The display's full size in pixels: {width, height}. */
    @JvmStatic
    fun screenSize(context: Context): IntArray {
        val size = Point()
        @Suppress("DEPRECATION")
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(size)
        return intArrayOf(size.x, size.y)
    }

    /** True while the active network is connected. */
    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }

    /** What the home screen lays its preview and controls around. */
    data class DisplayInfo(val hasCutout: Boolean, val hasCurvedEdges: Boolean)

    @JvmStatic
    fun getDisplayInfo(context: Context) = DisplayInfo(hasNotch(context), hasCurvedEdges(context))

    @JvmStatic
    fun getBoolean(context: Context, id: Int) = context.resources.getBoolean(id)

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    private fun cutout(context: Context): DisplayCutout? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            @Suppress("DEPRECATION")
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.cutout
        } else null

    @JvmStatic
    fun hasNotch(context: Context) = cutout(context)?.boundingRects?.isNotEmpty() == true

    /** The notch's length along its edge and its depth into the screen, in pixels. */
    @JvmStatic
    fun getNotchSize(context: Context): IntArray {
        val cutout = cutout(context) ?: return intArrayOf(0, 0)
        val rect = cutout.boundingRects.firstOrNull()
        val depth = maxOf(cutout.safeInsetTop, cutout.safeInsetBottom, cutout.safeInsetLeft, cutout.safeInsetRight)
        return intArrayOf(if (rect == null) 0 else maxOf(rect.width(), rect.height()), depth)
    }

    /** A waterfall display: the screen curves over its long edges. */
    @JvmStatic
    fun hasCurvedEdges(context: Context) = curvedEdgeSizes(context).any { it > 0 }

    /** How far the screen curves over its left and right edges, in pixels. */
    @JvmStatic
    fun curvedEdgeSizes(context: Context): IntArray {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return intArrayOf(0, 0)
        val insets = cutout(context)?.waterfallInsets ?: return intArrayOf(0, 0)
        return intArrayOf(insets.left, insets.right)
    }
}
