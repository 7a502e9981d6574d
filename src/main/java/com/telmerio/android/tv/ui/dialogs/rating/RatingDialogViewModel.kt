/*
 * Drives a rating dialog: UI callbacks update an observable State and emit one-off actions, while
 * interactions are reported to a RatingDialogEventLogger. State holds the chosen rating and the
 * stage used when logging a dismissal. Actions carry skip and store navigation to whoever collects
 * them. Each update and log call runs in its own coroutine on viewModelScope.
 */
package com.telmerio.android.tv.ui.dialogs.rating

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dialog.RatingDialogEventLogger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RatingDialogViewModel(
    private val logRatingDialogEventUseCase: RatingDialogEventLogger
) : ViewModel() {
    private val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> = mutableState.asStateFlow()

    /**
     * Has no replay, so an action emitted while no collector is active is lost.
     */
    private val mutableActions = MutableSharedFlow<RatingDialogAction>()
    val actions: SharedFlow<RatingDialogAction> = mutableActions.asSharedFlow()


    /**
     * Logs the dismissal with the stage current when the coroutine reads state.
     */
    fun onDismiss() {
        viewModelScope.launch {
            logRatingDialogEventUseCase.logRatingEvent(
                RatingDialogEventLogger.RatingEvent.DialogDismissed(
                    state.value.dialogStage
                )
            )
        }
    }

    /**
     * Logging and emitting share one coroutine, so the store action is sent only after the log
     * call returns.
     */
    fun onRateOnPlayStoreClick() {
        viewModelScope.launch {
            logRatingDialogEventUseCase.logRatingEvent(RatingDialogEventLogger.RatingEvent.GooglePlayOpened)
            mutableActions.emit(RatingDialogAction.RateOnPlayStoreAction)
        }
    }

    sealed class RatingDialogAction {
        object SkipAction : RatingDialogAction()
        object RateOnPlayStoreAction : RatingDialogAction()
    }

    /**
     * Changes only the rating and leaves answerSelected and dialogStage as they were.
     */
    fun onRatingPreSelected(rating: Int) {
        viewModelScope.launch {
            mutableState.emit(
                mutableState.value.copy(
                    rating = rating
                )
            )
        }
    }

    fun onRatingSelected(rating: Int) {
        // Any rating under 5 counts as low: 4 gives LOW_RATE_SELECTED, while 5 or above gives
        // FIVE_STAR_SELECTED.
        val dialogStage = if (rating < 5) {
            RatingDialogEventLogger.RatingDialogStage.LOW_RATE_SELECTED
        } else {
            RatingDialogEventLogger.RatingDialogStage.FIVE_STAR_SELECTED
        }

        viewModelScope.launch {
            mutableState.emit(
                mutableState.value.copy(
                    rating = rating, answerSelected = true, dialogStage = dialogStage
                )
            )
        }

        // Runs in a separate coroutine, so logging does not wait for the state update above.
        viewModelScope.launch {
            logRatingDialogEventUseCase.logRatingEvent(
                RatingDialogEventLogger.RatingEvent.RatingDone(rating)
            )
        }
    }

    fun onSkip() {
        viewModelScope.launch {
            mutableActions.emit(RatingDialogAction.SkipAction)
        }
    }

    data class State(
        val rating: Int = 0,
        val answerSelected: Boolean = false,
        val dialogStage: RatingDialogEventLogger.RatingDialogStage = RatingDialogEventLogger.RatingDialogStage.REQUESTING_RATING
    )
}
