/*
 * Logs the user out through the API and then clears the stored stream auth, in that order on every
 * call.
 */
package app.domain2

import auth.StreamAuthStore
import auth.StreamsApi

class InitializeLegacySharedPreferencesUseCase(
    private val userRepository: StreamsApi,
    private val settingsRepository: StreamAuthStore
) {

    suspend operator fun invoke() {
        userRepository.logout()
        settingsRepository.clearStreamAuth()
    }
}
