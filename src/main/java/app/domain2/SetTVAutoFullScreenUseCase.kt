package app.domain2

import auth.StreamAuthStore
import settings2.Option
import settings2.TvSetting

class SetTVAutoFullScreenUseCase(
    private val settingsRepository: StreamAuthStore
) {

    /**
     * Stores the option's value under AUTO_FULLSCREEN, where GetTVAutoFullScreenUseCase and
     * ListenAutoFullScreenUseCase read it back (OFF is stored as -1).
     */
    suspend operator fun invoke(option: Option) {
        settingsRepository.saveLimit(TvSetting.AUTO_FULLSCREEN, option.value)
    }
}
