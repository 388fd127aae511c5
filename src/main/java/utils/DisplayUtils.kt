package utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object DisplayUtils {
    /** True while the active network runs through a VPN: the lobby then shows its VPN notice. */
    @JvmStatic
    fun isVpnRequired(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }
}
