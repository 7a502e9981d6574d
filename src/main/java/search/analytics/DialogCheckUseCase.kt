package search.analytics

import auth.PreferenceStore

class DialogCheckUseCase(
    private val dialogCheckRepository: PreferenceStore
) {
    /**
     * Delegates with no handling; any exception from clearPreferences reaches the caller.
     */
    suspend fun ensureDialogChecked() {
        dialogCheckRepository.clearPreferences()
    }
}
