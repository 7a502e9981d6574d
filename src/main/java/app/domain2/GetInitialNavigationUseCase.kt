/*
 * Chooses Main or Login at launch from the stored subscription and authorization state and the
 * useAuthFlow switch. Every call saves isNormalLaunch under "TV_NORMAL_LAUNCH". Depending on the
 * branch, the call may also change the authorized flag, refresh the token or register the device.
 */
package app.domain2

import auth.StreamAuthStore
import auth.StreamsApi

class GetInitialNavigationUseCase(
    private val userRepository: StreamsApi,
    private val settingsRepository: StreamAuthStore,
) {

    sealed class NavigationResult {
        object Main : NavigationResult()
        object Login : NavigationResult()
    }


    suspend operator fun invoke(
        isNormalLaunch: Boolean,
        useAuthFlow: Boolean,
        deviceName: String,
        deviceToken: String
    ): NavigationResult {
        // Both values are read before any write below, so every branch sees the state as it was
        // when the call began.
        val hasActiveSubscription = userRepository.hasSubscription()
        val isUserAuthorized = userRepository.isAuthorized()

        settingsRepository.saveFlag(
            key = "TV_NORMAL_LAUNCH",
            value = isNormalLaunch
        )

        return when {
            !useAuthFlow -> {

                when {
                    // Without the auth flow, only an authorized user with no active subscription
                    // reaches Main. A subscription overrides authorization: an authorized,
                    // subscribed user gets a token refresh, is marked unauthorized and goes to
                    // Login.
                    isUserAuthorized && !hasActiveSubscription -> {

                        NavigationResult.Main
                    }
                    hasActiveSubscription -> {

                        userRepository.refreshToken()
                        userRepository.setAuthorized(false)
                        NavigationResult.Login
                    }
                    else -> {

                        userRepository.setAuthorized(false)
                        NavigationResult.Login
                    }
                }
            }

            else -> {

                when {
                    isUserAuthorized -> {

                        NavigationResult.Main
                    }
                    else -> {

                        // With the auth flow every path ends in Main. An unauthorized user has
                        // the device registered first and is then marked authorized, so a failed
                        // registration is tried again on retry.
                        userRepository.registerDevice(
                            newsCategory = "news,science & technology",
                            deviceTypeName = deviceName,
                            deviceToken = deviceToken
                        )
                        userRepository.setAuthorized(true)
                        NavigationResult.Main
                    }
                }
            }
        }
    }
}
