package app.domain2

import callback.ResultCallback
import com.telmerio.android.common.model.account.SignInResponse
import com.telmerio.android.common.model.account.User
import device.signin.DeviceSignInRequest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class DeviceSignInUseCase(
    private val userLegacyRepo: User
) {

    /**
     * Signs the device up (v1/signup) and returns once the user holds the new token. A failed
     * request is thrown to the caller.
     */
    suspend fun deviceSignIn(deviceName: String, deviceId: String) {
        val request = DeviceSignInRequest.Builder()
            .setDeviceId(deviceId)
            .setUser(userLegacyRepo)
            .build()
        suspendCancellableCoroutine<Unit> { continuation ->
            request.signIn(object : ResultCallback<SignInResponse> {
                override fun onSuccess(result: SignInResponse?) {
                    continuation.resume(Unit)
                }

                override fun onFailure(t: Throwable) {
                    continuation.resumeWithException(t)
                }
            })
        }
    }
}
