package app.domain2

import auth.SessionRefresher

class ClearAdQueueUseCase(
    private val adsRepository: SessionRefresher
) {

    /**
     * Empties the ad queue, so the next ad requests are sent again.
     */
    suspend operator fun invoke() {
        adsRepository.refresh()
    }
}
