/*
 * Gets an Int for AUTO_FULLSCREEN from saveQuality, with OPTION_1's value passed as default, and
 * turns it back into an Option.
 */
package app.domain2

import auth.StreamAuthStore
import settings2.Option
import settings2.TvSetting

class GetTVAutoFullScreenUseCase(
    private val settingsRepository: StreamAuthStore
) {

    suspend operator fun invoke(): Option {
        val intValue = settingsRepository.saveQuality(TvSetting.AUTO_FULLSCREEN, Option.OPTION_1.value)

        // Any value that matches neither OPTION_1 nor OPTION_2 becomes OFF.
        return when (intValue) {
            Option.OPTION_1.value -> Option.OPTION_1
            Option.OPTION_2.value -> Option.OPTION_2
            else -> Option.OFF
        }
    }
}
