/*
 * Drives the About settings screen: onViewAppeared fills the state with the current profile's user
 * id and the build's version label, and onConfirmDeleteAccount runs account deletion and reports
 * the outcome as a one-shot event. Both run in viewModelScope, so their work ends when the view
 * model is cleared. The screen reads uiState for display and collects events for the deletion
 * result.
 */
package com.telmerio.android.tv.ui.settings.about

import android.util.Log
import account.delete.DeleteAccountUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain2.GetUserProfileUseCase
import about.AboutUiState
import com.elvivo.newsnation.R
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import settings.BuildInfo

class AboutViewModel(
    val getUserInfoUseCase: GetUserProfileUseCase,
    val deleteAccountUseCase: DeleteAccountUseCase,
) : ViewModel() {

    /**
     * One-off outcomes of account deletion; ShowError carries a string resource id rather than
     * text.
     */
    sealed class UiEvent {
        class ShowError(val messageResId: Int) : UiEvent()
        object AccountDeleted : UiEvent()
    }

    /**
     * With no replay or buffer, an emitted event reaches only collectors subscribed at that moment
     * and is otherwise dropped.
     */
    private var mutableEvents = MutableSharedFlow<UiEvent>()

    val events: SharedFlow<UiEvent> = mutableEvents.asSharedFlow()

    private val mutableUiState = MutableStateFlow(AboutUiState())
    val uiState: StateFlow<AboutUiState>
        get() = mutableUiState.asStateFlow()

    fun onConfirmDeleteAccount() {
        viewModelScope.launch {
            try {
                deleteAccountUseCase()
                // Reached only if the deletion returned without throwing.
                mutableEvents.emit(UiEvent.AccountDeleted)
            } catch (e: Exception) {
                Log.w(TAG, e.message ?: "")
                mutableEvents.emit(UiEvent.ShowError(R.string.error_occurred_please_try_again))
            }
        }
    }

    fun onViewAppeared() {
        viewModelScope.launch {
            // update may run this lambda again if the state changed meanwhile, which repeats the
            // profile lookup; a null profile leaves userId null.
            mutableUiState.update { state ->
                val userId = getUserInfoUseCase()?.profileUserId
                state.copy(
                    userId = userId,
                    appVersion = BuildInfo.versionLabel
                )
            }
        }
    }

    companion object {
        private const val TAG = "AboutViewModel"
    }
}
