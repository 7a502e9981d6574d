/*
 * Uploads a push token when the token or the system notification setting differs from what User
 * last stored. updateToken decides whether to send; uploadToken sends the token with a
 * background-only flag. Only on success does it write the token and permission back to User, and
 * later checks compare against those values.
 */
package notification.push

import android.content.Context
import android.util.Log
import app.api2.ApiClient
import callback.BaseResultCallback
import com.telmerio.android.common.model.account.User
import retrofit2.Call

class PushTokenUpdater(
    private val context: Context,
    val user: User
) {
    companion object

    private val isNotificationsEnabled: Boolean
        get() = NotificationPermission.isNotificationEnabled(context)

    /**
     * True when the system setting no longer matches the permission stored on User, which forces
     * an upload even when the token is the same.
     */
    private val permissionChanged: Boolean
        get() = user.notificationsEnabled != isNotificationsEnabled

    private fun uploadToken(token: String) {
        // Read once, so the flag sent and the value saved on success match even if the setting
        // changes while the request is in flight.
        val notificationsEnabled = isNotificationsEnabled
        val parameters = hashMapOf<String, Any>(
            "androidPushToken" to token,
            "onlyBackground" to !notificationsEnabled
        )
        ApiClient.getInstance()
            .getService().updateCredentials(parameters)
            .enqueue(object : BaseResultCallback<Void?>() {
                override fun onFailure(call: Call<Void?>, t: Throwable) {
                    super.onFailure(call, t)
                    Log.e("PushTokenUpdater", "Failed to update credentials")
                }

                // The User is updated only after the server accepts the request. After a failure,
                // the next updateToken call still sees the old state and retries.
                override fun onSuccess(v: Void?) {
                    super.onSuccess(v)
                    user.pushToken = token
                    user.setNotificationsEnabled(notificationsEnabled)
                }
            })
    }

    fun updateToken(token: String?) {
        val existingToken = user.pushToken

        if (existingToken == null && token == null) {
            Log.d("PushTokenUpdater", "newToken and existingToken are null")
            return
        }
        // Returns early when the token is unchanged and the permission matches. A null incoming
        // token with a stored one passes this check, but nothing is uploaded.
        if (existingToken != null && existingToken == token && !permissionChanged) {
            Log.d("PushTokenUpdater", "No need to update token")
            return
        }

        Log.d("PushTokenUpdater", "Updating token and/or permission status")
        token?.let {
            uploadToken(it)
        }
    }
}
