/*
 * Holds the dialog content in a StateFlow exposed read-only by getState, forwards button actions
 * to firePending and reports clicks and dismissals to ModalTracker. onAction fires a non-null
 * action, logs a click unless the action is "dismiss", then calls dismiss. dismiss emits a
 * dismissal event only for Back or the dismiss button. addDismissButton appends a "dismiss" button
 * at most once by copying the object and replacing the state.
 */
package modaldialog

import android.util.Log

import androidx.lifecycle.ViewModel

import com.telmerio.android.common.model.content.networkresponse.ModalDialogButton
import com.telmerio.android.common.model.content.networkresponse.ModalDialogObject
import com.elvivo.newsnation.R

import device.AppContext

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import modal.analytics.ModalTracker

public class ModalDialogViewModel(
    modalDialogObject: ModalDialogObject,
    private val firePending: (intentExtrasParams: String, forceStartActivity: String) -> Unit,
    private val logModalEventUseCase: ModalTracker = ModalTracker(),
) : ViewModel() {

    /**
     * Only addDismissButton replaces this value; onAction and dismiss read it for the modal id.
     */
    private val modalDialogState: MutableStateFlow<ModalDialogState> =
        MutableStateFlow(ModalDialogState(modalDialogObject))

    private fun log(message: String) {
        if (AppContext.isDebugBuild()) {
            Log.d(TAG, message)
        }
    }

    /**
     * Passes a button's action to firePending with the source label "Modal",
     * logs a click event for every action other than "dismiss", then dismisses
     * the dialog.
     *
     * @param action
     * Action of the clicked button; nothing is fired or logged when it is null.
     */
    public fun onAction(action: String?) {
        // The default, ButtonClicked, is not reported by dismiss, so among button actions only
        // "dismiss" leads to a dismissal event.
        var fromAction: ModalDialogAction = ModalDialogAction.ButtonClicked
        action?.let { destinationStr ->
            firePending(destinationStr, "Modal")
            // Example: action "dismiss" calls firePending("dismiss", "Modal"), skips the click
            // event and then reports ModalDismissedEvent with isModalButton true.
            if (destinationStr == "dismiss") {
                fromAction = ModalDialogAction.DismissClicked
            } else {
                logModalEventUseCase.trackEvent(
                    ModalTracker.ModalEvent.ModalClickedEvent(
                        modalHaystackAction = destinationStr,
                        modalId = getState().value.modalDialogObject.id
                    )
                )
            }
        }
        // This also runs for a null action, in which case only the debug log is written.
        dismiss(fromAction)
    }

    public fun getState(): StateFlow<ModalDialogState> = modalDialogState.asStateFlow()
    /**
     * Records analytics only and leaves the state flow unchanged. BackPressed reports
     * isModalButton false.
     */
    public fun dismiss(fromAction: ModalDialogAction) {
        log("dismiss, fromAction=$fromAction")
        if (fromAction == ModalDialogAction.BackPressed || fromAction == ModalDialogAction.DismissClicked) {
            logModalEventUseCase.trackEvent(
                ModalTracker.ModalEvent.ModalDismissedEvent(
                    isModalButton = fromAction == ModalDialogAction.DismissClicked,                    modalId = modalDialogState.value.modalDialogObject.id
                )
            )
        }
    }

    public fun addDismissButton() {
        val currentModalObj = modalDialogState.value.modalDialogObject

        // An existing "dismiss" button, whether supplied or added earlier, stops a second one from
        // being added, so repeated calls are harmless.
        if (currentModalObj.buttonsData.any { it.action == "dismiss" }) {
            return
        }

        val defaultButtonModalObj = ModalDialogButton(
            label = AppContext.getAppContext().getString(R.string.got_it),
            action = "dismiss"
        )
        val newModalButtons = currentModalObj.buttonsData.toMutableList()
        newModalButtons.add(defaultButtonModalObj)

        // A new list and a copied object are built instead of changing the current ones, so the
        // StateFlow receives an unequal value and emits it.
        val updatedModalObj: ModalDialogObject = currentModalObj.copy(buttonsData = newModalButtons)

        modalDialogState.update { currentState ->
            currentState.copy(modalDialogObject = updatedModalObj)
        }
    }

    public companion object {
        private val TAG: String = ModalDialogViewModel::class.java.simpleName
    }
}
