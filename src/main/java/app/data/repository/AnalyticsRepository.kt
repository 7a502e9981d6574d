/*
 * Forwards app events to the playback analytics listener on the IO dispatcher, turning each event
 * into its tracked name through a mapping over the event's type hierarchy. The two entry points
 * differ only in the parameter map: one takes typed parameters and converts each key to its label,
 * the other passes string keys through unchanged. Both suspend until trackEvent returns.
 */
package app.data.repository

import analytics.AdvertisingIdError
import analytics.AnalyticsParam
import analytics3.PlaybackEventListener
import app.events.AppEvent
import auth.EventLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AnalyticsRepository(private val analytics: PlaybackEventListener) : EventLogger {
    override suspend fun logEvent(
        event: AppEvent,
        params: Map<AnalyticsParam, String>,
    ) = withContext(Dispatchers.IO) {
        // Keys are converted by label; if two parameters share a label, toMap keeps the later
        // value in iteration order, e.g. two keys both labelled count with values 1 then 2 send
        // count=2.
        analytics.trackEvent(event.toEventName(), params.map { (k, v) -> k.label to v }.toMap())
    }

    override suspend fun logEventStrings(
        event: AppEvent,
        params: Map<String, String>,
    ) {
        withContext(Dispatchers.IO) { analytics.trackEvent(event.toEventName(), params) }
    }

    /**
     * Nested whens pick a name for each event subtype; each inner else is a catch-all, so any
     * subtype not listed gets its group's fallback name, such as Failed response Playlist for
     * every playlist request that is neither an enqueue nor a success.
     */
    private fun AppEvent.toEventName(): String {
        return when (this) {
            is AppEvent.AuthState -> when (this) {
                is AppEvent.AuthState.FlagChanged -> "Temperature setting clicked"
                is AppEvent.AuthState.ActionSet -> "NN live tv setting clicked"
                AppEvent.AuthState.Idle -> "Mute setting clicked"
                AppEvent.AuthState.Started -> "Signout setting clicked"
                AppEvent.AuthState.Reset -> "Signin setting clicked"
                is AppEvent.AuthState.FlagSet -> "Auto play setting clicked"
                is AppEvent.AuthState.ValueSet -> "Auto fullscreen setting clicked"
                else -> "NN live auth logout error"
            }

            AppEvent.AppComesForeground -> "app launched"
            is AppEvent.AppGoesBackground -> "App goes Background"
            is AppEvent.IntentEvent -> when (this) {
                is AppEvent.IntentEvent.LateIntentIgnored -> "late_intent_ignored"
                else -> "on_create_intent_not_processed"
            }

            is AppEvent.PlaylistRequest -> when (this) {
                is AppEvent.PlaylistRequest.EnqueuePlaylistRequest -> "Enqueue request Playlist"
                is AppEvent.PlaylistRequest.SuccessfulPlaylistRequest -> "Successful response Playlist"
                else -> "Failed response Playlist"
            }

            is AppEvent.Rejected -> when (this) {
                is AppEvent.Rejected.RejectedByPolicy -> "NN live auth success"
                is AppEvent.Rejected.RejectedByUser -> "NN live auth failed"
                else -> "NN live auth error"
            }

            is AppEvent.Pending -> when (this) {
                is AppEvent.Pending.PendingData -> AdvertisingIdError.AdvertisingError.label
            }

            is AppEvent.UserMeRequest -> when (this) {
                is AppEvent.UserMeRequest.EnqueueUserMeRequest -> "Enqueue request User me"
                is AppEvent.UserMeRequest.SuccessfulUserMeRequest -> "Successful response User me"
                else -> "Failed response User me"
            }
        }
    }
}
