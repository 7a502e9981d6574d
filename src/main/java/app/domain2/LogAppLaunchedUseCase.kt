/*
 * Counts one more app start, then logs AppComesForeground with that count added to the caller's
 * parameter map.
 */
package app.domain2

import analytics.AnalyticsParam
import app.events.AppEvent
import auth.EventLogger
import auth.PreferenceStore

class LogAppLaunchedUseCase(
    private val dialogCheckRepository: PreferenceStore,
    private val analytics: EventLogger
) {

    suspend operator fun invoke(map: HashMap<String, String>) {

        // The new count is the stored value plus one, so 4 becomes 5. It is saved before logging
        // and written into the passed map, so the caller sees the map changed.
        val startCount = dialogCheckRepository.getLastErrorCode() + 1
        dialogCheckRepository.setStartupCount(startCount)

        map[AnalyticsParam.COUNT.label] = startCount.toString()

        analytics.logEventStrings(AppEvent.AppComesForeground, map)
    }
}
