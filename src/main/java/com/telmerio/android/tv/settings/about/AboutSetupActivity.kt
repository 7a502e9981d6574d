/*
 * Shows the about screen and reacts to its view model. onCreate first tells the view model the
 * screen appeared, then collects the view model's one-off events in the activity's lifecycle
 * scope, and then renders AboutView from the state flow. An AccountDeleted event replaces the
 * whole task with the account-deleted screen, and ShowError shows a short toast. Confirming
 * deletion goes to the view model, and AboutView's back action finishes the activity.
 */
package com.telmerio.android.tv.settings.about

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.lifecycleScope
import com.telmerio.android.tv.ui.activities.FeedbackAccountDeletedActivity
import com.telmerio.android.tv.ui.settings.about.AboutViewModel
import kotlinx.coroutines.launch

/**
 * Hosts AboutView on AboutViewModel: the user id and version; deleting the account opens the
 * account-deleted screen.
 */
class AboutSetupActivity : AboutSetupActivityBase() {

    private val viewModel: AboutViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.onViewAppeared()
        // lifecycleScope keeps this collection running until the activity is destroyed, not only
        // while it is visible.
        lifecycleScope.launch {
            viewModel.events.collect { event ->
                when (event) {
                    is AboutViewModel.UiEvent.AccountDeleted -> {
                        // CLEAR_TASK together with NEW_TASK empties the task, so back cannot
                        // return to the settings screens once the account is gone.
                        startActivity(Intent(this@AboutSetupActivity, FeedbackAccountDeletedActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                        finish()
                    }
                    is AboutViewModel.UiEvent.ShowError ->
                        Toast.makeText(this@AboutSetupActivity, event.messageResId, Toast.LENGTH_SHORT).show()
                }
            }
        }
        setContent {
            // Recomposes AboutView each time the view model publishes a new state.
            val uiState by viewModel.uiState.collectAsState()
            AboutView(uiState.userId ?: "", uiState.appVersion, viewModel::onConfirmDeleteAccount, ::finish)
        }
    }
}
