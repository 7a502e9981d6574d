/*
 * Wraps the single ModalDialogObject that the view model exposes as state.
 */
package modaldialog

import com.telmerio.android.common.model.content.networkresponse.ModalDialogObject

data class ModalDialogState(val modalDialogObject: ModalDialogObject)
