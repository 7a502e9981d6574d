/*
 * Returns the User from the API's getAuthState, or null when it gives none.
 */
package app.domain2

import app.model.User
import auth.StreamsApi

class GetUserProfileUseCase (
    private val userRepository: StreamsApi
) {

    suspend operator fun invoke(): User? {
        return userRepository.getAuthState()
    }
}
