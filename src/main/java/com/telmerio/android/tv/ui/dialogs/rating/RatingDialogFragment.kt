/*
 * Shows a full-screen Compose rating dialog with a transparent background and reacts to actions
 * from the view model. Collection of those actions starts in onCreateView: a skip only dismisses,
 * while a Play Store rating dismisses and then resets the activity's window mode by device type.
 * Every dismissal tells the view model first, then any listener set through setDismissListener.
 */
package com.telmerio.android.tv.ui.dialogs.rating

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.device.WindowModeHelper
import dagger.hilt.android.AndroidEntryPoint
import device.DeviceInfo
import javax.inject.Inject
import kotlinx.coroutines.launch
import ratingdialog.RatingDialog

@AndroidEntryPoint
class RatingDialogFragment : HiltRatingDialogFragment() {
    private val viewModel: RatingDialogViewModel by viewModels()
    @Inject
    lateinit var deviceTypeChecker: DeviceInfo
    /**
     * Nullable; setting null removes the callback and onDismiss then skips it.
     */
    private var dismissListener: DismissListener? = null

    fun setDismissListener(dismissListener: DismissListener?) {
        this.dismissListener = dismissListener
    }

    /**
     * Dismisses first, then the Amazon check picks which helper resets the activity window.
     */
    private fun applyWindowMode() {
        dismiss()
        if (deviceTypeChecker.isAmazonTv()) {
            WindowModeHelper.setAmazonWindowMode(requireActivity())
        } else {
            WindowModeHelper.setDefaultWindowMode(requireActivity())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs in the fragment's lifecycleScope, so it stops when the fragment is destroyed, not
        // when its view is.
        lifecycleScope.launch {
            viewModel.actions.collect { ratingDialogAction ->
                when (ratingDialogAction) {
                    RatingDialogViewModel.RatingDialogAction.SkipAction -> {
                        dismiss()
                    }

                    RatingDialogViewModel.RatingDialogAction.RateOnPlayStoreAction -> {
                        applyWindowMode()
                    }
                }
            }
        }
        return ComposeView(requireContext()).apply {
            setContent { RatingDialog(isAmazon = deviceTypeChecker.isAmazonTv()) }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.onDismiss()
        dismissListener?.onDismiss()
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            // Set in onStart, once the dialog window exists; MATCH_PARENT stretches it over the
            // screen.
            window?.setLayout(MATCH_PARENT, MATCH_PARENT)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    interface DismissListener {
        fun onDismiss()
    }
}
