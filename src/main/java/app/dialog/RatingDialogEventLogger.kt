/*
 * Translates rating-dialog events into analytics calls and updates stored values for the rating
 * prompt. Callers pass a RatingEvent to logRatingEvent, which dispatches to one private handler
 * per case. The shown and done handlers suspend because they read and write the preference store,
 * while the dismissed and Google Play handlers only track events. Dismissal reports a stage string
 * built from the dialog stage and an optional form status.
 */
package app.dialog

import analytics.params.EventParam
import analytics3.PlaybackEventListener
import analytics4.ModalEvent
import auth.PreferenceStore
import device.AppInfo
import kotlin.math.max

class RatingDialogEventLogger(
    private val dialogRepository: PreferenceStore,
    private val appMetaDataProvider: AppInfo,
    private val analytics: PlaybackEventListener,
) {
    private suspend fun logDialogRatingEventShowed() {
        dialogRepository.setDeviceId(appMetaDataProvider.getVersionName() ?: "")
        // Elapsed milliseconds since the stored last sync time; it must be read before the next
        // line overwrites that time, e.g. stored 1,000 and now 61,000 reports 60000.
        val remindedTime = System.currentTimeMillis() - dialogRepository.getLastSyncTime()
        dialogRepository.setLastSyncTime(System.currentTimeMillis())
        dialogRepository.setRetryCount(dialogRepository.getSessionCount() + 1)

        // The count parameter reads getSessionCount after the retry count was written, so it
        // reports the store's value at send time.
        analytics.trackEvent(
            ModalEvent.RATING_SHOWED.getName(),
            hashMapOf(
                EventParam.COUNT.label to dialogRepository.getSessionCount().toString(),
                EventParam.RATING_TIME_SINCE_LAST_ASK.label to remindedTime.toString(),
            )
        )
    }

    private fun logOpenGooglePlay() {
        analytics.trackEvent(ModalEvent.RATING_OPEN_GOOGLE_PLAY.getName())
    }

    private fun logRatingDismissed(
        stage: RatingDialogStage,
        formStatus: FormStatus?,
    ) {
        val formStatusString = when (formStatus) {
            FormStatus.FormSendingFailed -> "form failed sending"
            FormStatus.FormShowed -> "form showed"
            FormStatus.FormSending -> "form sending"
            FormStatus.FormSent -> "form sent"
            null -> null
        }

        // For REQUESTING_RATING and FIVE_STAR_SELECTED any form status is ignored.
        val stageString = when (stage) {
            RatingDialogStage.REQUESTING_RATING -> "requesting rating stage"
            RatingDialogStage.FIVE_STAR_SELECTED -> "five star selected stage"
            // Form status only affects these two stages, e.g. FOUR_STAR_SELECTED with FormSent
            // gives "feedback form stage: form sent"; with no status it falls back to "1-4 star
            // selected stage".
            RatingDialogStage.LOW_RATE_SELECTED,
            RatingDialogStage.FOUR_STAR_SELECTED,
            -> formStatusString?.let { "feedback form stage: $it" }
                ?: "1-4 star selected stage"
        }

        analytics.trackEvent(
            ModalEvent.RATING_DISMISSED.getName(),
            hashMapOf(
                EventParam.RATING_DIALOG_STAGE.label to stageString,
            )
        )
    }

    private suspend fun logRatingDone(rating: Int) {
        analytics.trackEvent(
            ModalEvent.RATING_PERFORMED.getName(),
            hashMapOf(EventParam.RATING_STARS_SELECTED.label to rating.toString()),
        )
        // Keeps the larger of the stored value and the new rating, e.g. stored 3 and rating 5
        // saves 5, while rating 2 keeps 3.
        dialogRepository.saveVersion(
            max(dialogRepository.getLastErrorCount(), rating)
        )
        dialogRepository.setDebugMode(true)
    }

    sealed class FormStatus {
        object FormSendingFailed : FormStatus()
        object FormShowed : FormStatus()
        object FormSending : FormStatus()
        object FormSent : FormStatus()
    }

    enum class RatingDialogStage {
        REQUESTING_RATING,
        FIVE_STAR_SELECTED,
        FOUR_STAR_SELECTED,
        LOW_RATE_SELECTED,
    }

    sealed class RatingEvent {
        data class DialogDismissed(
            val dialogStage: RatingDialogStage,
            val formStatus: FormStatus? = null,
        ) : RatingEvent()

        object RatingShown : RatingEvent()

        object GooglePlayOpened : RatingEvent()

        data class RatingDone(val rating: Int) : RatingEvent()
    }

    suspend fun logRatingEvent(event: RatingEvent) {
        when (event) {
            is RatingEvent.DialogDismissed ->
                logRatingDismissed(event.dialogStage, event.formStatus)

            RatingEvent.RatingShown -> logDialogRatingEventShowed()
            RatingEvent.GooglePlayOpened -> logOpenGooglePlay()
            is RatingEvent.RatingDone -> logRatingDone(event.rating)
        }
    }
}
