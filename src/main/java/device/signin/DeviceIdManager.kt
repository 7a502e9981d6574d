/*
 * Supplies a persistent device id for a user: it returns the id already on the User, or generates
 * a random UUID, stores it through the User's prefs and reports it to analytics. setLoginType must
 * be called before the first generation for the matching UUID-usage event to be logged.
 */
package device.signin

import analytics3.AnalyticsTracker
import android.content.Context
import com.telmerio.android.common.model.account.User
import device.AppContext
import app.device.ContextHolder
import java.util.UUID

class DeviceIdManager(
    private val user: User,
    val context: Context = AppContext.getAppContext(),
) {

    private var loggingEnabled: Boolean = true
    private var loginType: String? = null

    private val deviceIdStore by lazy { ContextHolder(context) }
    fun getDeviceId(): String {
        user.deviceId?.let {
            return it
        }
        // A UUID is generated only when the user has none stored, so later calls return the same
        // id.
        storeDeviceId(UUID.randomUUID().toString())
        return user.deviceId
    }

    /**
     * @param deviceId Optional safely assign if present, otherwise generate a random uuid
     */
    private fun storeDeviceId(deviceId: String?) {
        val newDeviceId = deviceId ?: UUID.randomUUID().toString()
        user.storeDeviceIdToPrefs(newDeviceId)
        logUuidUsage()
        logDeviceIdUsage()
    }

    /**
     * Local user object should now store the deviceId or the random UUID
     */
    private fun logDeviceIdUsage() {
        if (loggingEnabled) {
            AnalyticsTracker.getInstance().setDeviceId(user.deviceId)
        }
    }

    private fun logUuidUsage() {
        // Only the two listed login types log an event; null or any other value logs nothing.
        when (loginType) {
            "Device Login" -> logEvent("Used UUID for device login")
            "Social Login" -> logEvent("Used UUID for social login")
        }
    }

    private fun logEvent(analyticsEvent: String) {
        if (loggingEnabled) {
            AnalyticsTracker.getInstance().trackEvent(analyticsEvent)
        }
    }

    fun setLoginType(loginType: String?) {
        this.loginType = loginType
    }

    companion object
}
