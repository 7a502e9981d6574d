/*
 * Wraps the stored "pref_autoplay_tv" flag in a cold Flow that reads the store on each collection
 * and emits one value, with true as default.
 */
package app.domain2

import auth.StreamAuthStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetAutoPlayOnStartUseCase(
    private val settingsRepository: StreamAuthStore
) {

    companion object {}

    operator fun invoke(): Flow<Boolean> = flow {
        emit(settingsRepository.loadFlag("pref_autoplay_tv", true))
    }
}
