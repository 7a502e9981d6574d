/*
 * Performs a device sign-in: the Builder checks that a user and device id are set,
 * buildRequestParams assembles the body from user and device state, and signIn enqueues the API
 * call. On success the response token and notification state are saved on the user, campaign data
 * and a feedback setting are cleared, and the login is logged before the caller's callback runs.
 * On failure the throwable is passed through. The callback may be null.
 */
package device.signin

import analytics3.AnalyticsTracker
import android.content.Context
import callback.BaseResultCallback
import callback.ResultCallback
import com.telmerio.android.common.model.account.Settings
import com.telmerio.android.common.model.account.SignInResponse
import com.telmerio.android.common.model.account.User
import device.AppContext
import retrofit2.Call
import app.api2.ApiClient
import notification.push.NotificationPermission
import app.user.api.ServiceRepository
import app.device.DateUtils

class DeviceSignInRequest private constructor(
    deviceId: String,
    user: User,
    context: String?,
    action: String?,
) : BaseSignInRequest(
    deviceId = deviceId,
    user = user,
    context = context,
    action = action
) {


    private val appContext: Context get() = AppContext.getAppContext()

    private val apiClient = ServiceRepository()
    /**
     * Optional fields such as the push token and campaign data are left out of the map rather than
     * sent as null; onlyBackground is true when notifications are disabled.
     */
    private fun buildRequestParams(): HashMap<String, Any> {
        val reqBody = hashMapOf<String, Any>()
        reqBody["deviceId"] = getDeviceId()
        getUser().pushToken?.let {
            reqBody["androidPushToken"] = it
        }
        reqBody["onlyBackground"] = isNonTvDevice()
        reqBody["timeZone"] = DateUtils.getCurrentNumericTimeZone()
        // add campaign data if available
        getUser().getCampaignData()?.let {
            reqBody["campaign_data"] = it
        }
        return reqBody
    }

    fun signIn(callback: ResultCallback<SignInResponse>?) {
        val reqBody = buildRequestParams()

        // The first argument is a fixed string sent with every sign-in request. The call runs
        // asynchronously, and its results arrive through the callback below.
        val call = ApiClient.getInstance().getService().signUp("news,science & technology", reqBody)
        call.enqueue(object : BaseResultCallback<SignInResponse>() {
            override fun onFailure(call: Call<SignInResponse>, t: Throwable) {
                super.onFailure(call, t)
                callback?.onFailure(t)
            }

            override fun onSuccess(response: SignInResponse?) {
                super.onSuccess(response)
                // A null response sets hsToken to null.
                getUser().hsToken = response?.hsToken
                getUser().notificationsEnabled =
                        NotificationPermission.isNotificationEnabled(appContext)
                //clear campaign data here
                getUser().clearCampaignData()

                // Overwrites the stored FEEDBACK_TICKET setting after each successful sign-in.
                Settings.setStringValue(AppContext.getAppContext(),
                        "FEEDBACK_TICKET", "")
                //log login
                AnalyticsTracker.getInstance().logDeviceLogin(getContext(), getAction(), response)
                callback?.onSuccess(response)
            }
        })
    }

    data class Builder(
        private var deviceId: String? = null,
        private var user: User? = null,
        private var context: String? = null,
        private var action: String? = null,
    ) {

        fun setDeviceId(deviceId: String): Builder {
            this.deviceId = deviceId
            return this
        }

        fun setUser(user: User): Builder {
            this.user = user
            return this
        }

        fun setContext(context: String): Builder {
            this.context = context
            return this
        }

        fun setAction(action: String): Builder {
            this.action = action
            return this
        }

        @Throws(Exception::class)
        fun build(): DeviceSignInRequest {
            // Only user and deviceId are required, and context and action may stay null. The user
            // is checked first, and a plain Exception names whichever value is missing.
            if (user == null) {
                throw Exception("user is null, cannot start device sign in")
            }
            if (deviceId == null) {
                throw Exception("deviceId is null, cannot start device sign in")
            }
            return DeviceSignInRequest(
                    deviceId = deviceId!!,
                    user = user!!,
                    context = context,
                    action = action
            )
        }
    }

}
