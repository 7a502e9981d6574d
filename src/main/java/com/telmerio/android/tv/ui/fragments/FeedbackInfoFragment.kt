/*
 * Builds the first page of the feedback flow: two stacked buttons that hand their clicks to the
 * view model, one to send feedback and one to delete the account. Once the view exists, the
 * fragment collects the view model's events for the view's lifetime and routes them to the host
 * FeedbackActivity. A sent ticket is shown, a deleted account opens the account-deleted screen,
 * and an error becomes a short toast.
 */
package com.telmerio.android.tv.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.elvivo.newsnation.R
import com.telmerio.android.tv.ui.activities.FeedbackActivity
import kotlinx.coroutines.launch

/**
 * The feedback activity's first page: sends the device details as a ticket, or deletes the account.
 */
class FeedbackInfoFragment : HiltFragment() {

    private val viewModel: FeedbackInfoViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(Button(context).apply {
                setText(R.string.send_feedback_settings)
                setOnClickListener { viewModel.onSendFeedback() }
            })
            addView(Button(context).apply {
                setText(R.string.delete_account)
                // The click passes straight to the view model; this page shows no confirmation
                // step of its own.
                setOnClickListener { viewModel.onConfirmDeleteAccount() }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This scope follows the view's lifecycle, so collection stops in onDestroyView and starts
        // again when a new view is created.
        viewLifecycleOwner.lifecycleScope.launch {
            // An event that arrives while the fragment has no FeedbackActivity host is dropped,
            // not kept for later.
            viewModel.events.collect { event ->
                val activity = activity as? FeedbackActivity ?: return@collect
                // A FeedbackSent event with a null response shows nothing.
                when (event) {
                    is FeedbackInfoViewModel.UiEvent.FeedbackSent -> event.response?.let { activity.showTicket(it) }
                    is FeedbackInfoViewModel.UiEvent.DeleteAccountSuccess -> activity.openAccountDeleted()
                    is FeedbackInfoViewModel.UiEvent.ErrorMessage ->
                        Toast.makeText(activity, event.messageResId, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
