package domain

import auth.ActivationApi
import kotlinx.coroutines.delay

class CablePollUseCase(
    private val newsnationAuthRepository: ActivationApi
) {

    enum class PollStatus { Authorized, Unauthorized, Error }

    /**
     * Polls the code's status (POST auth/adobe/pollCodeStatus) every interval seconds until the
     * server gives an answer other than "continue polling". Authorized and Unauthorized store the
     * returned stream list; an expired code, like a failed call, ends as Error.
     */
    suspend fun poll(pollingParams: String, interval: Int): PollStatus {
        while (true) {
            delay(interval * 1000L)
            val result = newsnationAuthRepository.pollActivation(pollingParams)
            result.streamsAuth?.let { newsnationAuthRepository.saveStreamAuth(it) }
            when (result.pollingStatus) {
                ActivationApi.PollingStatus.Authorized -> return PollStatus.Authorized
                ActivationApi.PollingStatus.Unauthorized -> return PollStatus.Unauthorized
                ActivationApi.PollingStatus.ContinuePolling -> continue
                ActivationApi.PollingStatus.CodeExpired, ActivationApi.PollingStatus.Error -> return PollStatus.Error
            }
        }
    }
}
