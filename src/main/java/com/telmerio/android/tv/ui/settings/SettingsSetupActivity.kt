/*
 * Shows a Compose settings screen driven by SettingsViewModel and turns the ViewModel's one-shot
 * events into navigation. State from getState() feeds SettingsView and also picks which single
 * Compose dialog is shown, while clicks go back through viewModel::handleClickEvent. A separate
 * event stream, collected in handleEvents only while the activity is started, starts other
 * activities or shows a dialog fragment. Dialog choices and dismissals call ViewModel handlers
 * rather than changing local state. onViewAppeared is called from onCreate and again from every
 * onStart.
 */
package com.telmerio.android.tv.ui.settings

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.telmerio.android.tv.settings.about.AboutSetupActivity
import com.telmerio.android.tv.settings.feedback.FeedbackSetupActivity
import com.telmerio.android.tv.ui.activities.CableAuthActivity
import com.telmerio.android.tv.ui.activities.LoadingActivity
import settings.SettingsEntry
import settings.SettingsScreen
import com.elvivo.newsnation.R
import kotlinx.coroutines.launch
import app.settings.CableAuthErrorDialog
import app.settings.SettingsDialogFragment
import app.tv.settings.AutoplaySettingsDialog
import app.tv.settings.FullscreenSettingsDialog
import app.tv.settings.TemperatureSettingsDialog

class SettingsSetupActivity : HiltSettingsActivity() {

    companion object

    /**
     * viewModels() scopes this ViewModel to the activity, so it outlives configuration changes,
     * and the Compose content and handleEvents share this one instance.
     */
    private val viewModel: SettingsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Collection runs only while the activity is started, so events do not open screens
            // from the background. It stops when the activity is stopped and restarts when it is
            // started again.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                handleEvents()
            }
        }
        // onStart also calls onViewAppeared, and onStart runs right after onCreate on a fresh
        // launch, so the first launch calls it twice.
        viewModel.onViewAppeared()
        setContent {
            // Collecting the ViewModel's UI state lets Compose recompose
            // whenever new state is pushed to it
            val uiState by viewModel.getState().collectAsState()
            // temperatureValue is a Boolean: true passes the Fahrenheit label and false passes the
            // Celsius label, so the view never sees the raw flag.
            SettingsView(
                uiState.autoFullScreenValue,
                uiState.autoPlayValue,
                if (uiState.temperatureValue) getString(R.string.fahrenheit) else
                    getString(R.string.celsius),
                viewModel::handleClickEvent,
                uiState.liveTvLoggedIn
            )
            // Only one dialog is shown at a time, picked by settingsDialog. Any other value shows
            // none. Every dialog's dismiss goes through resetOptionState so the state stays the single
            // source of truth.
            when(uiState.settingsDialog){
                // The logout dialog reports a choice through handleLogoutSelected, while the error
                // dialog on the next line can only be dismissed.
                SettingsEntry.LoginEntry -> LogoutDialog(onOptionSelected = { viewModel.handleLogoutSelected() }, onDismiss = viewModel::resetOptionState)
                SettingsEntry.ToggleEntry -> CableAuthErrorDialog(onDismiss = viewModel::resetOptionState)
                SettingsEntry.LinkEntry ->{
                    // Each settings dialog unwraps the chosen option to option.value before
                    // calling the ViewModel, so the handlers get the raw value and not the option
                    // object.
                    AutoplaySettingsDialog(
                        onOptionSelected = {
                            option -> viewModel.handleAutoPlayOptionSelected(option.value)
                        },
                        onDismiss = viewModel::resetOptionState,

                    )
                }
                SettingsEntry.DialogEntry -> {
                    FullscreenSettingsDialog(
                        onOptionSelected = {
                                option -> viewModel.handleFullscreenOptionSelected(option.value)
                        },
                        onDismiss = viewModel::resetOptionState,

                        )
                }
                SettingsEntry.NavigationEntry -> {
                    TemperatureSettingsDialog(
                        onOptionSelected = {
                                option -> viewModel.handleTemperatureOptionSelected(option.value)
                        },
                        onDismiss = viewModel::resetOptionState
                    )
                }
                else -> {

                }
            }

        }
    }
    /**
     * lifecycleScope runs on the main thread, so events are handled one at a time in the order
     * they are emitted. Events that match no branch are ignored.
     */
    private suspend fun handleEvents(){
        viewModel.getEvents().collect { event ->
            when(event){
                // Unlike the dialogs chosen by settingsDialog, this is a DialogFragment shown
                // through supportFragmentManager, so whether it is visible is not held in uiState.
                SettingsScreen.TemperatureScreen -> showDialog()
                SettingsScreen.CableLoginScreen -> {
                    Intent(this, FeedbackSetupActivity::class.java).also{ intent ->
                        startActivity(intent)
                    }
                }

                SettingsScreen.AccountScreen -> {
                    Intent(this, AboutSetupActivity::class.java).also{ intent ->
                        startActivity(intent)
                    }
                }

                SettingsScreen.AboutScreen -> {
                    val intent = Intent(this, CableAuthActivity::class.java)
                    // CableAuthActivity receives the requestor as a string extra under the key
                    // "requestor".
                    intent.putExtra("requestor", "adobe.YOUR_REQUESTOR_ID")
                    startActivity(intent)
                }

                SettingsScreen.FeedbackScreen -> {
                    val intent = Intent(this, LoadingActivity::class.java)
                    // Together these flags clear the current task, this activity included, and
                    // make LoadingActivity its new root, so Back cannot return here.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }
                else -> {

                }
            }
        }
    }
    private fun showDialog(){
        // The TAG names the fragment's entry in the fragment manager.
        SettingsDialogFragment().show(supportFragmentManager, SettingsDialogFragment.TAG)
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the activity comes back to the foreground, for example after an activity
        // started from handleEvents is closed.
        viewModel.onViewAppeared()
    }
}
