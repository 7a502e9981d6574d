package app.domain2

import app.model.User2
import auth.StreamsApi

class GetUserProfileUseCase (
    private val userRepository: StreamsApi
) {

    /**
     * Returns getAuthState as is, so callers must handle a null result.
     */
    suspend operator fun invoke(): User2? {
        return userRepository.getAuthState()
    }
}
