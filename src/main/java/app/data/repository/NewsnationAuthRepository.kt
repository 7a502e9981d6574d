/*
 * Adapts CableAuthService login, polling and logout calls to ActivationApi results. It keeps the
 * list of authorized requestors in StreamsAuthStore. The store is read by hasStreamAuth and
 * isActivated. Within this class, only saveStreamAuth writes it. pollActivation returns the
 * streamsAuth list to its caller without saving it.
 */
package app.data.repository

import app.api.CableAuthService
import app.model.Result
import auth.ActivationApi
import auth.ActivationApi.PollingResult
import auth.ActivationApi.PollingStatus
import auth.LoginResult
import com.telmerio.android.data.dto.AdobeLoginBodyDTO
import settings3.StreamsAuthStore

class NewsnationAuthRepository(
    private val newsnationAuthStore: StreamsAuthStore,
    private val cableAuthService: CableAuthService,
) : ActivationApi {

    override suspend fun startActivation(oAuthToken: String): Result<LoginResult> {
        val payload = AdobeLoginBodyDTO(oAuthToken)
        // Success data is converted with toRepoData. An error passes its original exception
        // through unchanged.
        return when (val response = cableAuthService.login(payload)) {
            is Result.Success ->
                Result.Success(response.data.toRepoData())

            is Result.Error -> Result.Error(response.exception)
        }
    }

    override suspend fun pollActivation(requestor: String): PollingResult {
        val result = cableAuthService.pollStreamAuth(requestor)

        // Both 200 and 403 carry the returned streamsAuth list, so a caller can save it even when
        // unauthorized. 404 means the activation is still pending, not that it failed.
        if (result is Result.Success) {
            // HTTP status codes reported by the polling endpoint
            return when (result.data.code) {
                200 -> PollingResult(
                    PollingStatus.Authorized,
                    result.data.streamsAuth
                )

                410 -> PollingResult(PollingStatus.CodeExpired)
                403 -> PollingResult(
                    PollingStatus.Unauthorized,
                    result.data.streamsAuth
                )

                404 -> PollingResult(
                    PollingStatus.ContinuePolling
                )

                else -> PollingResult(PollingStatus.Error)
            }
        }

        // Reached when the service call itself fails. The caller sees the same Error status as for
        // an unrecognized code.
        return PollingResult(PollingStatus.Error)

    }

    /**
     * Checks for an exact string match in the stored list.
     */
    override fun hasStreamAuth(requestor: String): Boolean =
        newsnationAuthStore.streamsAuth.contains(requestor)

    /**
     * True as soon as the stored list holds any requestor, whichever one it is.
     */
    override fun isActivated() = newsnationAuthStore.streamsAuth.isNotEmpty()

    /**
     * Issues cableAuthService.logout() and converts its success data with toRepoData. Errors are
     * forwarded in the same way as in startActivation.
     */
    override suspend fun fetchStreams(): Result<LoginResult.LoginData> =
        when (val result = cableAuthService.logout()) {
            is Result.Success -> {
                Result.Success(result.data.toRepoData())
            }

            is Result.Error -> Result.Error(result.exception)
        }

    override fun saveStreamAuth(streamsAuth: List<String>) {
        newsnationAuthStore.streamsAuth = streamsAuth
    }
}
