package domain

import auth.ActivationApi

class CheckStreamsAuthUseCase(
    private val newsnationAuthRepository: ActivationApi
) {

    /**
     * True when the stored stream authorizations include the requestor; a stream without a
     * requestor is not authorized.
     */
    fun isAuthorized(requestor: String?): Boolean {
        return requestor != null && newsnationAuthRepository.hasStreamAuth(requestor)
    }
}
