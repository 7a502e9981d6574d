/*
 * Maps a Switch to one stored boolean: On reads AUTO_PLAY and Off reads TV_TEMPERATURE, and true
 * is passed as the default for both.
 */
package app.domain2

import auth.StreamAuthStore
import settings2.Switch
import settings2.TvSetting

class GetPlaybackSettingUseCase(
    private val settingsRepository: StreamAuthStore
) {

    suspend operator fun invoke(setting: Switch): Boolean {
        return when (setting) {
            Switch.On ->
                settingsRepository.loadEnabled(TvSetting.AUTO_PLAY, defaultValue = true)
            Switch.Off ->
                settingsRepository.loadEnabled(TvSetting.TV_TEMPERATURE, defaultValue = true)
        }
    }
}
