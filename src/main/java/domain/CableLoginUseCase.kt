package domain

import app.model.Result
import auth.ActivationApi
import auth.LoginResult

class CableLoginUseCase(
    private val newsnationAuthRepository: ActivationApi
) {

    enum class LoginStatus { Authorized, NeedsPolling, Unauthorized }

    /**
     * pollingData is set only with NeedsPolling.
     */
    data class LoginResponse(
        val status: LoginStatus,
        val pollingData: LoginResult.PollingData? = null
    )

    /**
     * Asks the server for the requestor's stream access (POST auth/adobe/login). A login answer
     * stores the returned stream list and is Authorized or Unauthorized by its flag; an
     * activation code answer is NeedsPolling with the code. A failed call is passed on as is.
     */
    suspend fun login(requestor: String): Result<LoginResponse> {
        return when (val result = newsnationAuthRepository.startActivation(requestor)) {
            is Result.Success -> when (val data = result.data) {
                is LoginResult.LoginData -> {
                    newsnationAuthRepository.saveStreamAuth(data.streamsAuth)
                    Result.Success(
                        LoginResponse(if (data.authorized) LoginStatus.Authorized else LoginStatus.Unauthorized)
                    )
                }
                is LoginResult.PollingData -> Result.Success(LoginResponse(LoginStatus.NeedsPolling, data))
            }
            is Result.Error -> Result.Error(result.exception)
        }
    }
}
