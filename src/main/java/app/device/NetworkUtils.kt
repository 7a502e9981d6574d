package app.device

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import device.AppContext

object NetworkUtils {
    private val TAG = NetworkUtils::class.java.simpleName

    @JvmStatic
    fun upgradeToHttps(url: String): String {
        return if (url.startsWith("http://")) url.replaceFirst("http://", "https://") else url
    }

    fun isNetworkAvailable(context: Context): Boolean {
        // A missing service, or one that is not a ConnectivityManager, yields false.
        val manager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AppContext.isLegacyNetworkDevice()) {
            val network = manager.activeNetwork ?: return false
            val capabilities = manager.getNetworkCapabilities(network) ?: return false
            // A Wi-Fi, cellular or Ethernet transport is enough by itself; failing those, the
            // INTERNET capability decides.
            when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> true
                else -> false
            }
        } else {
            val activeNetwork = manager.activeNetworkInfo
            activeNetwork != null && activeNetwork.isConnected
        }
    }
}
