package app.domain2

import auth.StreamAuthStore
import settings2.Switch
import settings2.TvSetting

/**
 * Updates a user's app settings, mapping each [Switch] to its [TvSetting].
 */
class SetSettingUseCase(
    private val settingsRepository: StreamAuthStore
) {
    /**
     * Updates a specific setting flag in the repository.
     * @param setting Which setting to update.
     * @param isEnabled The new boolean value for the setting flag.
     */
    suspend fun updateSetting(setting: Switch, isEnabled: Boolean) {
        // Switch.On writes AUTO_PLAY and Switch.Off writes TV_TEMPERATURE. In both cases isEnabled
        // is stored exactly as given.
        when (setting) {
            Switch.On -> { settingsRepository.saveEnabled(TvSetting.AUTO_PLAY, isEnabled) }
            Switch.Off -> { settingsRepository.saveEnabled(TvSetting.TV_TEMPERATURE, isEnabled) }
        }
    }
}
