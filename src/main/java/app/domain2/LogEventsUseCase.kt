/*
 * Turns each app event into one logger call, choosing the extra parameter map by event subtype.
 * logEvent handles foreground, background, intent and rejection events itself and passes four
 * event families to private helpers, each of which branches again by subtype. Values that are not
 * plain strings are converted first: booleans through toString or fixed words, and nullable fields
 * through fallbacks or by leaving out the map. The only state is the logger, so calls can come in
 * any order.
 */
package app.domain2

import analytics.AnalyticsParam
import app.events.AppEvent
import auth.EventLogger

class LogEventsUseCase(
    private val analyticsRepository: EventLogger
) {
    suspend fun logEvent(event: AppEvent) {
        // Each branch makes exactly one logger call; events that carry no extra data use the call
        // without a map.
        when (event) {
            AppEvent.AppComesForeground -> {
                analyticsRepository.logEvent(event) // No additional params for this event
            }
            is AppEvent.AppGoesBackground -> {
                // The background event's context string is recorded under the CONTEXT key.
                analyticsRepository.logEvent(event, mapOf(AnalyticsParam.CONTEXT to event.context))
            }
            is AppEvent.UserMeRequest -> logPlayerEvent(event)
            is AppEvent.PlaylistRequest -> logGestureEvent(event)
            is AppEvent.AuthState -> logSettingEvent(event)
            is AppEvent.Pending -> logErrorEvent(event)
            is AppEvent.IntentEvent -> when (event) {
                is AppEvent.IntentEvent.LateIntentIgnored -> {
                    // Late ignored intents record only their debounce type.
                    analyticsRepository.logEvent(event, mapOf(
                        AnalyticsParam.DEBOUNCE_TYPE to event.debounceType
                    ))
                }
                is AppEvent.IntentEvent.OnCreateIntentNotProcessed -> {
                    // Both booleans are sent as their text form, so an isQueueClosed of false
                    // becomes the string "false".
                    analyticsRepository.logEvent(event, mapOf(
                        AnalyticsParam.IS_QUEUE_CLOSED to event.isQueueClosed.toString(),
                        AnalyticsParam.HAS_PROCESSED_ON_CREATE_INTENT to event.hasProcessedOnCreateIntent.toString()))
                }
            }
            is AppEvent.Rejected -> when (event) {
                is AppEvent.Rejected.RejectedByPolicy -> {
                    analyticsRepository.logEvent(event) // No additional params
                }
                AppEvent.Rejected.RejectedByUser -> {
                    analyticsRepository.logEvent(event) // No additional params
                }
                is AppEvent.Rejected.RejectedWithReason -> {
                    // The reason goes under CONTEXT, the same key that background and request
                    // events use for their context.
                    analyticsRepository.logEvent(event, mapOf(
                        AnalyticsParam.CONTEXT to event.reason
                    ))
                }
            }
        }
    }

    /**
     * Expression body: the value of the when is the result, and the only branch handled is
     * PendingData.
     */
    private suspend fun logErrorEvent(event: AppEvent.Pending) = when (event) {
        is AppEvent.Pending.PendingData -> {
            val data = event.data
            // When data is null, the event is logged with no map instead of a MESSAGE entry
            // holding null.
            if (data == null) {
                analyticsRepository.logEvent(event) // No additional params
            } else {
                analyticsRepository.logEvent(event, mapOf(
                    AnalyticsParam.MESSAGE to data
                ))
            }
        }
    }

    private suspend fun logGestureEvent(event: AppEvent.PlaylistRequest) {
        when (event) {
            is AppEvent.PlaylistRequest.EnqueuePlaylistRequest -> {
                // Enqueued playlist requests carry only context and action.
                analyticsRepository.logEvent(event, mapOf(
                    AnalyticsParam.CONTEXT to event.context,
                    AnalyticsParam.ACTION to event.action
                ))
            }
            is AppEvent.PlaylistRequest.SuccessfulPlaylistRequest -> {
                // A null param1 becomes an empty string, so the PARAM1 entry is always present.
                analyticsRepository.logEvent(event, mapOf(
                    AnalyticsParam.CONTEXT to event.context,
                    AnalyticsParam.ACTION to event.action,
                    AnalyticsParam.PLAYLIST_ID to  event.playlistId,
                    AnalyticsParam.SERVER_CATEGORY to event.serverCategory,
                    AnalyticsParam.PARAM1 to (event.param1 ?: "")
                ))
            }
            is AppEvent.PlaylistRequest.FailedPlaylistRequest -> {
                analyticsRepository.logEvent(event, mapOf(
                    AnalyticsParam.CONTEXT to event.context,
                    AnalyticsParam.ACTION to event.action,
                    AnalyticsParam.MESSAGE to event.errorMessage
                ))
            }
        }
    }

    private suspend fun logSettingEvent(event: AppEvent.AuthState) {
        when (event) {
            is AppEvent.AuthState.ActionSet -> {
                // The action is converted with toString, so the logged text depends on that type's
                // toString.
                analyticsRepository.logEvent(event, mapOf(AnalyticsParam.ACTION to event.action.toString()))
            }
            is AppEvent.AuthState.FlagSet -> {
                // true is sent as "on" and false as "off".
                analyticsRepository.logEvent(event, mapOf(
                    AnalyticsParam.SETTING to  if (event.flag) "on" else "off"
                ))
            }
            is AppEvent.AuthState.ValueSet -> {
                analyticsRepository.logEvent(event, mapOf(AnalyticsParam.SETTING to event.value))
            }
            is AppEvent.AuthState.FlagChanged -> {
                // Uses the same SETTING key as FlagSet but different words: true becomes
                // "Fahrenheit" and false becomes "Celsius".
                analyticsRepository.logEvent(event, mapOf(
                    AnalyticsParam.SETTING to if (event.flag) "Fahrenheit" else "Celsius"
                ))
            }
            // These four states share one branch and are logged with no parameters.
            AppEvent.AuthState.Reset,
            AppEvent.AuthState.Idle,
            AppEvent.AuthState.Stopped,
            is AppEvent.AuthState.Started -> {
                analyticsRepository.logEvent(event)
            }
        }
    }

    private suspend fun logPlayerEvent(event: AppEvent.UserMeRequest) {
        when (event) {
            is AppEvent.UserMeRequest.FailedUserMeRequest -> {
                // A null code is replaced by "unknown code", so the CODE entry is always filled.
                analyticsRepository.logEvent(event, mapOf(
                    AnalyticsParam.CONTEXT to event.context,
                    AnalyticsParam.ACTION to event.action,
                    AnalyticsParam.MESSAGE to event.errorMessage,
                    AnalyticsParam.CODE to (event.code ?: "unknown code"),
                ))
            }
            is AppEvent.UserMeRequest.EnqueueUserMeRequest -> {
                analyticsRepository.logEvent(event, mapOf(
                    AnalyticsParam.CONTEXT to event.context,
                    AnalyticsParam.ACTION to event.action
                ))
            }
            is AppEvent.UserMeRequest.SuccessfulUserMeRequest -> {
                // Success logs the same two fields as enqueue, and no result data is added.
                analyticsRepository.logEvent(event, mapOf(
                    AnalyticsParam.CONTEXT to event.context,
                    AnalyticsParam.ACTION to event.action
                ))
            }
        }
    }
}
