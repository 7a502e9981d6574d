/*
 * Logs app events with params keyed by AnalyticsParam, empty by default, or with plain string
 * keys.
 */
package auth

import analytics.AnalyticsParam
import app.events.AppEvent

interface EventLogger { suspend fun logEvent(event: AppEvent, params: Map<AnalyticsParam, String> = emptyMap()); suspend fun logEventStrings(event: AppEvent, params: Map<String, String>) }
