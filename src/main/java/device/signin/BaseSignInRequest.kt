/*
 * Holds the device id, user, context and action shared by sign-in requests and exposes them
 * read-only to subclasses, plus a check derived from notification permission.
 */
package device.signin

import android.content.Context
import com.telmerio.android.common.model.account.User
import device.AppContext
import notification.push.NotificationPermission

abstract class BaseSignInRequest(
    private var deviceId: String,
    private var user: User,
    private var context: String?,
    private var action: String?
) {

    protected fun getDeviceId(): String {
        return deviceId
    }

    protected fun getUser(): User {
        return user
    }

    protected fun getContext(): String? {
        return context
    }

    protected fun getAction(): String? {
        return action
    }

    /**
     * Returns true exactly when NotificationPermission reports notifications disabled for the
     * app-wide context.
     */
    protected fun isNonTvDevice(): Boolean = !NotificationPermission.isNotificationEnabled(appContext)
    private val appContext: Context get() = AppContext.getAppContext()

}
