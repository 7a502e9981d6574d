package app.domain2

import app.model.Result
import auth.ActivationApi

class CableLogoutUseCase(
    private val newsnationAuthRepository: ActivationApi
) {

    /**
     * Signs out of the TV provider (DELETE auth/adobe/logout) and stores the stream list the
     * server sends back. Returns false, leaving the stored list as it was, when the call fails.
     */
    suspend operator fun invoke(): Boolean {
        return when (val result = newsnationAuthRepository.fetchStreams()) {
            is Result.Success -> {
                newsnationAuthRepository.saveStreamAuth(result.data.streamsAuth)
                true
            }
            is Result.Error -> false
        }
    }
}
