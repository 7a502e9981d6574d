package modaldialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment

/**
 * Shows the server's modal dialog full screen. A button hands its action to the view model (which
 * fires it and posts the click) and closes the dialog; Back posts the dismissal and closes it.
 */
class ModalDialogFragment(private val viewModel: ModalDialogViewModel) : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                val state by viewModel.getState().collectAsState()
                ModalDialog(
                    modalDialogObject = state.modalDialogObject,
                    onAction = { action ->
                        viewModel.onAction(action)
                        dismiss()
                    },
                    onDismiss = {
                        viewModel.dismiss(ModalDialogAction.BackPressed)
                        dismiss()
                    },
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            window?.setLayout(MATCH_PARENT, MATCH_PARENT)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
