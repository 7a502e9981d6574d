/*
 * Calls close on the injected SessionCloser and does nothing else.
 */
package app.domain2

import auth.SessionCloser

class InitializeAdvertisingUseCase(
    private val advertisingRepository: SessionCloser
) {

    suspend operator fun invoke() {
        advertisingRepository.close()
    }
}
