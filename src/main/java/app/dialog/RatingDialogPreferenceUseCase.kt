/*
 * Passes a reminder flag straight to the preference store's notifications-enabled setting.
 */
package app.dialog

import auth.PreferenceStore

class RatingDialogPreferenceUseCase(
    private val repository: PreferenceStore,
) {

    suspend fun setReminderFlag(value: Boolean) {
        repository.setNotificationsEnabled(value)
    }
}
