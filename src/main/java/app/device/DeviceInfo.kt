package app.device

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.telmerio.android.common.model.account.User
import com.telmerio.android.common.model.location.LocationObject
import device.AppContext
import org.json.JSONObject
import java.util.HashMap
import java.util.Locale
import java.util.Random
import java.util.TimeZone

object DeviceInfo {
    private var deviceId: String? = null
    /**
     * If deviceId was set through overrideDeviceId it wins over the User id. Passing null reverts
     * to the User value.
     */
    @JvmStatic
    @get:JvmName("isOverrideEnabled")
    var overrideEnabled = false
    /**
     * Latitude and longitude keep these initial values until setLocation runs.
     */
    private var latitude = -9999f
    private var longitude = -9999f

    @JvmStatic
    var osName: String? = null
    private var accuracy = -1

    /**
     * Returns the unique identifier for this device
     */
    @JvmStatic
    val deviceId2: String
        get() = deviceId ?: User.getInstance().deviceId

    /**
     * Overrides the unique identifier returned for this device
     */
    @JvmStatic
    fun overrideDeviceId(id: String?) {
        deviceId = id
    }

    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String? {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * nextInt(90000000) gives 0..89999999. Adding 10000000 gives 10000000..99999999, so the id
     * always has 8 digits.
     */
    @JvmStatic
    fun generateRandomId(): String {
        val rn = Random()
        val range = 99999999 - 10000000 + 1
        val randomNum = rn.nextInt(range) + 10000000
        return randomNum.toString()
    }

    @JvmStatic
    @get:JvmName("getLatitude")
    val latitude2: Float
        get() = latitude

    @JvmStatic
    @get:JvmName("getLongitude")
    val longitude2: Float
        get() = longitude

    /**
     * The operator string is the 3-digit MCC followed by the MNC, so "310260" gives "260". The SIM
     * operator is tried first, then the network operator, and null if both are empty.
     */
    @JvmStatic
    fun getMobileNetworkCode(context: Context): String? {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var networkOperator: String?

        // Try to get MNC from SIM operator
        networkOperator = telephonyManager.simOperator
        if (networkOperator != null && networkOperator.isNotEmpty()) {
            return networkOperator.substring(3)
        }

        // Try to get MNC from Network operator
        networkOperator = telephonyManager.networkOperator
        return if (networkOperator != null && networkOperator.isNotEmpty()) {
            networkOperator.substring(3)
        } else null
    }

    @JvmStatic
    fun getNetworkType(context: Context): String? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Transport checks go in order ethernet, wifi, cell, then bluetooth. A network with
        // several transports reports the first match.
        if (Build.VERSION.SDK_INT >= 23) {
            val n: Network? = cm.activeNetwork
            val nc =
                try {
                    // A throwing or null capabilities lookup reports "u" rather than failing the
                    // caller.
                    cm.getNetworkCapabilities(n)
                } catch (e: Exception) {
                    return "u"
                } ?: return "u"

            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return "ether"
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "wifi"
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "cell"
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) return "bt"
        } else {
            // Before API 23 only a connected active network is classified. Other types fall
            // through to "u".
            val ni = cm.activeNetworkInfo
            if (ni != null && ni.isConnected) {
                when (ni.type) {
                    ConnectivityManager.TYPE_MOBILE -> return "cell"
                    ConnectivityManager.TYPE_WIFI -> return "wifi"
                    ConnectivityManager.TYPE_BLUETOOTH -> return "bt"
                    ConnectivityManager.TYPE_ETHERNET -> return "ether"
                }
            }
        }
        return "u"
    }

    /**
     * The MCC is the first 3 characters of the operator string, so "310260" gives "310". The SIM
     * operator is tried first.
     */
    @JvmStatic
    fun getMobileCountryCode(context: Context): String? {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var networkOperator: String?

        // Try to get MCC from SIM operator
        networkOperator = telephonyManager.simOperator
        if (networkOperator != null && networkOperator.isNotEmpty()) {
            return networkOperator.substring(0, 3)
        }

        // Try to get MCC from Network operator
        networkOperator = telephonyManager.networkOperator
        return if (networkOperator != null && networkOperator.isNotEmpty()) {
            networkOperator.substring(0, 3)
        } else null
    }

    private val deviceInfoMap: Map<String, String>
        /**
         * This returns a map of useful information about the device.
         *
         * @return map of useful information about the device
         */
        get() {
            val model: String = model
            val osVersion: String = osVersion

            // The system resources give the whole display's metrics with no app context. A height
            // of 1080 gives "1080p".
            val metrics = Resources.getSystem().displayMetrics
            val heightPixels = metrics.heightPixels
            // A new map is built on each read, so values reflect the current Build and display
            // state.
            val deviceInfoMap: MutableMap<String, String> = HashMap()
            deviceInfoMap["Model"] = model
            deviceInfoMap["OSVer"] = osVersion
            deviceInfoMap["VideoMode"] = "${heightPixels}p"
            return deviceInfoMap
        }

    /**
     * Returns useful information about the device
     *
     * @return JSON encoded string containing useful information about the device
     */
    @JvmStatic
    fun getDeviceInfoJson(): String = JSONObject(deviceInfoMap).toString()

    @JvmStatic
    val language2: String
        /**
         * Get the language of the device
         *
         * @return String containing BCP language of device
         */
        get() {
            return Locale.getDefault().language
        }

    @JvmStatic
    val country2: String
        /**
         * Get the country of the device
         *
         * @return String containing the country
         */
        get() {
            return Locale.getDefault().country
        }

    @JvmStatic
    val manufacturer: String
        /**
         * Returns the manufacturer of this device
         */
        get() {
            return Build.MANUFACTURER
        }

    @JvmStatic
    val model: String
        /**
         * Returns the model of this device
         */
        get() {
            // Falls back to parsing the user agent only when the Build value is empty. With no
            // user agent, the Build value is returned unchanged.
            var model = Build.MODEL
            if (StringHelper.isEmpty(model)) {
                val userAgent = userAgent
                if (userAgent != null) {
                    val userAgentParser = UserAgentParser(userAgent)
                    model = userAgentParser.getDeviceModel()
                }
            }
            return model
        }

    @JvmStatic
    val osVersion: String
        /**
         * Returns the operating system version of this device
         */
        get() {
            // Same fallback as model: the user agent is parsed only when the Build release is
            // empty.
            var version = Build.VERSION.RELEASE
            if (StringHelper.isEmpty(version)) {
                val userAgent = userAgent
                if (userAgent != null) {
                    val userAgentParser = UserAgentParser(userAgent)
                    version = userAgentParser.getOsVersion()
                }
            }
            return version
        }

    /**
     * Returns the time zone of this device
     */
    @JvmStatic
    val timeZoneId: String
        get() = TimeZone.getDefault().id

    /**
     * Get the device User Agent
     *
     * @return String containing the User Agent
     */
    @JvmStatic
    val userAgent: String?
        get() = System.getProperty("http.agent")

    /**
     * Check if device supports picture-in-picture mode
     *
     * @return boolean, if true then PIP is supported, else PIP is not supported
     */
    @TargetApi(24)
    fun isPictureInPictureSupported(context: Context): Boolean {
        // A restricted device is refused before any API or feature check.
        if (AppContext.isRestrictedDevice()) return false
        // The SDK check short-circuits, so hasSystemFeature runs only on API 24 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context.packageManager.hasSystemFeature(
            "android.software.picture_in_picture"
        )
    }

    /**
     * User location based on stored location
     */
    @JvmStatic
    fun updateLocation() {
        val location: LocationObject? = User.getInstance().location
        // lng_lat holds longitude first, then latitude, so index 1 is latitude. Anything other
        // than exactly two entries leaves the stored location unchanged.
        if (location != null && location.lng_lat != null && location.lng_lat.size == 2) {
            setLocation(
                location.lng_lat[1].toFloat(), location.lng_lat[0].toFloat(),
                2
            )
        }
    }

    /**
     * Store the location in the object level variable
     *
     * @param latitude the latitude of the user's current location
     * @param longitude the longitude of the user's current location
     * @param accuracy the accuracy of the location
     */
    fun setLocation(latitude: Float, longitude: Float, accuracy: Int = 2) {
        this.latitude = latitude
        this.longitude = longitude
        this.accuracy = accuracy
    }
}
