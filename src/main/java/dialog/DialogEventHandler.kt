/*
 * Turns dialog events into shown dialog fragments. Subclasses supply the fragment manager, the
 * modal result callback and the view model. handleDialogEvent reacts only to DialogState.Show for
 * the server modal and rating types: it shows the fragment, reports the dialog type to the view
 * model and returns true. Every other event returns false. The stored rating callback is attached
 * only to rating dialogs created after setRatingCallback has been called.
 */
package dialog

import androidx.fragment.app.FragmentManager
import app.dialog.DialogEventLogger
import app.dialog.DialogType
import app.settings.DialogState
import com.telmerio.android.common.model.content.ModelController
import com.telmerio.android.common.model.content.networkresponse.ModalDialogObject
import com.telmerio.android.tv.ui.dialogs.rating.RatingDialogFragment
import com.telmerio.android.tv.ui.viewmodels.MainViewModel
import modaldialog.ModalDialogFragment
import modaldialog.ModalDialogViewModel

abstract class DialogEventHandler {
    abstract fun getFragmentManager(): FragmentManager
    /**
     * The callback receives the URL template and value from the modal; nulls from the modal become
     * empty strings.
     */
    abstract fun getOnModalResult(): (String, String) -> Unit
    abstract fun getViewModel(): MainViewModel

    private var ratingCallback: RatingDialogFragment.DismissListener? = null

    fun setRatingCallback(callback: RatingDialogFragment.DismissListener?) {
        ratingCallback = callback
    }

    /**
     * Does nothing if the current channel has no modal dialog object, yet handleDialogEvent still
     * reports the modal as shown.
     */
    private fun showModalDialog() {
        val modal: ModalDialogObject? = ModelController.getInstance().currentChannel.modalDialogObject
        if (modal != null) {
            ModalDialogFragment(ModalDialogViewModel(modal, { urlTemplate, value ->
                getOnModalResult().invoke(urlTemplate ?: "", value ?: "")
            })).show(getFragmentManager(), "SetupModalDialog")
        }
    }

    private fun showRatingDialog() {
        val dialog = RatingDialogFragment()
        dialog.setDismissListener(ratingCallback)
        dialog.show(getFragmentManager(), RatingDialogFragment::class.java.simpleName)
        getViewModel().onRatingDialogShowed()
    }

    /**
     * Returns true only when this handler showed a dialog, so an override can fall back to its own
     * handling on false.
     */
    open fun handleDialogEvent(dialogEvent: DialogState): Boolean {
        if (dialogEvent is DialogState.Show) {
            when (dialogEvent.dialogToShow) {
                DialogType.ServerModal -> {
                    showModalDialog()
                    getViewModel().onDialogShown(DialogEventLogger.DialogType.SERVER_MODALS)
                    return true
                }

                DialogType.Rating -> {
                    showRatingDialog()
                    getViewModel().onDialogShown(DialogEventLogger.DialogType.RATING)
                    return true
                }
                else -> return false
            }
        }
        return false
    }

    companion object
}
