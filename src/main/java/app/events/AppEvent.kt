/*
 * Defines a closed hierarchy of application events. They are grouped into nested sealed families
 * for rejections, auth state, intent handling, playlist and user-me request outcomes, pending data
 * and app visibility. Every level is sealed, so a when over any family can be exhaustive without
 * an else branch.
 */
package app.events

sealed class AppEvent {

    companion object {

        /**
         * This lives in the companion and does not extend AppEvent, so it travels only inside
         * ActionSet; toString gives its name.
         */
        sealed class SessionAction(private val name: String) {
            override fun toString() = name
            object Login : SessionAction("login")
            object Logout : SessionAction("logout")
        }
    }

    sealed class Rejected : AppEvent() {
        /**
         * This is a plain class, not a data class, so two instances with the same reason are not
         * equal. ActionSet, ValueSet, FlagSet and FlagChanged also compare by identity.
         */
        class RejectedWithReason(val reason: String) : Rejected()
        object RejectedByUser : Rejected()
        object RejectedByPolicy : Rejected()
    }

    sealed class AuthState : AppEvent() {
        class ActionSet(val action: SessionAction) : AuthState()
        class ValueSet(val value: String) : AuthState()
        class FlagSet(val flag: Boolean) : AuthState()

        object Idle : AuthState()
        object Reset : AuthState()
        object Started : AuthState()
        object Stopped : AuthState()
        /**
         * Carries the same Boolean payload as FlagSet but is a separate type, so a when branch on
         * one never matches the other.
         */
        class FlagChanged(val flag: Boolean) : AuthState()
    }

    sealed class IntentEvent : AppEvent() {
        data class LateIntentIgnored(val debounceType: String) : IntentEvent()

        data class OnCreateIntentNotProcessed(
            val isQueueClosed: Boolean,
            val hasProcessedOnCreateIntent: Boolean
        ) : IntentEvent()
    }

    sealed class PlaylistRequest : AppEvent() {
        data class EnqueuePlaylistRequest(val context: String, val action: String, val firstVideo: String?) : PlaylistRequest()
        data class SuccessfulPlaylistRequest(val context: String, val action: String, val serverCategory: String, val playlistId: String, val param1: String?) : PlaylistRequest()
        data class FailedPlaylistRequest(val context: String, val action: String, val errorMessage: String) : PlaylistRequest()
    }

    sealed class UserMeRequest : AppEvent() {
        data class EnqueueUserMeRequest(val context: String, val action: String) : UserMeRequest()
        data class SuccessfulUserMeRequest(val context: String, val action: String) : UserMeRequest()
        data class FailedUserMeRequest(val context: String, val action: String, val errorMessage: String, val code: String?) : UserMeRequest()
    }

    sealed class Pending : AppEvent() {
        /**
         * data starts as the constructor value, which is null by default. Its setter is private
         * and nothing in this class assigns it, so it never changes after construction.
         */
        class PendingData(data: String? = null) : Pending() {
            var data: String? = data
                private set
        }
    }

    object AppComesForeground : AppEvent()
    data class AppGoesBackground(val context: String) : AppEvent()
}
