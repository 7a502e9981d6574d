/*
 * Runs account deletion and feedback sending in viewModelScope coroutines and reports each outcome
 * to the UI as a one-shot event. A boolean state flow tracks whether feedback is in flight; it is
 * set before launch and cleared on both success and failure. Exceptions from either use case are
 * caught and turned into events.
 */
package com.telmerio.android.tv.ui.fragments

import account.delete.DeleteAccountUseCase
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvivo.newsnation.R
import device.DeviceInfo
import app.domain2.SendFeedbackUseCase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.model.FeedbackTicket

class FeedbackInfoViewModel(
    private val sendFeedbackUseCase: SendFeedbackUseCase,
    private val deleteAccountUseCase: DeleteAccountUseCase,
    private val deviceTypeChecker: DeviceInfo,
) : ViewModel() {

    /**
     * True from a call to onSendFeedback until its coroutine finishes; account deletion never
     * changes it.
     */
    private val sendingState = MutableStateFlow(false)
    val sending: StateFlow<Boolean> = sendingState.asStateFlow()

    /**
     * With no replay, an event emitted while nothing collects is dropped.
     */
    private val eventFlow = MutableSharedFlow<UiEvent>()
    val events: SharedFlow<UiEvent> = eventFlow.asSharedFlow()

    fun onConfirmDeleteAccount() {
        viewModelScope.launch {
            try {
                deleteAccountUseCase()
                eventFlow.emit(UiEvent.DeleteAccountSuccess)
            } catch (e: Exception) {
                Log.w("FeedbackViewModel", e.message ?: "")
                eventFlow.emit(UiEvent.ErrorMessage(R.string.error_occurred_please_try_again))
            }
        }
    }

    fun onSendFeedback() {
        sendingState.value = true
        viewModelScope.launch {
            try {
                val res = sendFeedbackUseCase.send(deviceTypeChecker.getDeviceDetails())
                sendingState.value = false
                eventFlow.emit(UiEvent.FeedbackSent(res))
                Log.i("FeedbackViewModel", "onResponse successful")
            } catch (e: Exception) {
                sendingState.value = false
                // Failure is reported as FeedbackSent with a null response, not as ErrorMessage.
                eventFlow.emit(UiEvent.FeedbackSent())
            }
        }
    }

    sealed class UiEvent {
        object DeleteAccountSuccess : UiEvent()
        /**
         * A null response means sending threw an exception.
         */
        class FeedbackSent(val response: FeedbackTicket? = null) : UiEvent()
        class ErrorMessage(val messageResId: Int) : UiEvent()

    }

    companion object

}
