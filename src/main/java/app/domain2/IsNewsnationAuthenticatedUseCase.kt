/*
 * Returns the activation API's isActivated result directly, without suspending.
 */
package app.domain2

import auth.ActivationApi

class IsNewsnationAuthenticatedUseCase(
    private val newsnationAuthRepository: ActivationApi
) {

    operator fun invoke(): Boolean {
        return newsnationAuthRepository.isActivated()
    }
}
