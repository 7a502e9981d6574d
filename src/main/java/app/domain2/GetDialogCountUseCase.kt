/*
 * Returns the preference store's getLastErrorCode value, which LogAppLaunchedUseCase also reads
 * and increments as the startup count.
 */
package app.domain2

import auth.PreferenceStore

class GetDialogCountUseCase(
    private val dialogCheckRepository: PreferenceStore
) {

    suspend operator fun invoke(): Int {
        return dialogCheckRepository.getLastErrorCode()
    }
}
