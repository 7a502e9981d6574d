/*
 * Drives a cable-provider sign-in screen. checkStreamAuth runs a login through CableLoginUseCase
 * and, when the result asks for polling, awaits one CablePollUseCase.poll call in the same
 * coroutine. Progress is published as a StateFlow of State, while a successful authorization is
 * sent once as a UiEvent on a SharedFlow rather than as a state change. Each handled outcome also
 * logs an AppEvent through LogEventsUseCase. Callers collect state and events; no other call is
 * needed before checkStreamAuth.
 */
package com.telmerio.android.tv.ui.compose.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.LoginResult
import domain.CableLoginUseCase
import domain.CablePollUseCase
import app.domain2.LogEventsUseCase
import app.events.AppEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.model.Result

class CableAuthViewModel(
    private val cableLoginUseCase: CableLoginUseCase,
    private val cablePollUseCase: CablePollUseCase,
    private val logEventsUseCase: LogEventsUseCase
) : ViewModel() {


    private val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> = mutableState.asStateFlow()

    /**
     * With the default of no replay and no buffer, emit suspends until current collectors take the
     * event, and an event emitted while nobody collects is dropped rather than kept for later.
     */
    private val mutableEvents = MutableSharedFlow<UiEvent>()
    val events = mutableEvents.asSharedFlow()

    fun checkStreamAuth(requestor: String) {
        viewModelScope.launch {
            // Every call launches a new coroutine and resets the status to Loading first; copy
            // keeps any pollingData from an earlier call.
            mutableState.emit(mutableState.value.copy(authStatus = AuthStatus.Loading))

            val loginResponse = cableLoginUseCase.login(requestor)
            when (loginResponse) {
                is Result.Success -> {
                    when (loginResponse.data.status) {
                        CableLoginUseCase.LoginStatus.Authorized -> {
                            mutableEvents.emit(UiEvent.Authorized)
                            logEventsUseCase.logEvent(AppEvent.Rejected.RejectedByPolicy)
                        }
                        CableLoginUseCase.LoginStatus.NeedsPolling -> {
                            // A NeedsPolling result that carries no pollingData is handled the
                            // same way as a failed login call.
                            loginResponse.data.pollingData?.let { polData ->
                                mutableState.emit(
                                    mutableState.value.copy(
                                        authStatus = AuthStatus.Polling,
                                        pollingData = polData
                                    )
                                )
                                // poll suspends this coroutine, so the status stays Polling until
                                // the single poll result arrives.
                                poll(polData.pollingParams, polData.interval)
                            } ?: run {
                                mutableState.emit(mutableState.value.copy(authStatus = AuthStatus.Error))
                                logEventsUseCase.logEvent(AppEvent.Rejected.RejectedWithReason("login call failed"))
                            }
                        }
                        CableLoginUseCase.LoginStatus.Unauthorized -> {
                            mutableState.emit(mutableState.value.copy(authStatus = AuthStatus.Unauthorized))
                            logEventsUseCase.logEvent(AppEvent.Rejected.RejectedByUser)
                        }
                        else -> {
                            // Do nothing
                        }
                    }
                }
                else -> {
                    mutableState.emit(mutableState.value.copy(authStatus = AuthStatus.Error))
                    logEventsUseCase.logEvent(AppEvent.Rejected.RejectedWithReason("login call failed"))
                }
            }
        }
    }

    /**
     * Maps one poll outcome to either the Authorized event or a state change; any other status
     * leaves the state at Polling.
     */
    private suspend fun poll(pollingParams: String, interval: Int) {
        when (cablePollUseCase.poll(pollingParams, interval)) {
            CablePollUseCase.PollStatus.Authorized -> {
                mutableEvents.emit(UiEvent.Authorized)
                logEventsUseCase.logEvent(AppEvent.Rejected.RejectedByPolicy)
            }
            CablePollUseCase.PollStatus.Unauthorized -> {
                mutableState.emit(mutableState.value.copy(authStatus = AuthStatus.Unauthorized))
                logEventsUseCase.logEvent(AppEvent.Rejected.RejectedByUser)
            }
            CablePollUseCase.PollStatus.Error -> {
                mutableState.emit(mutableState.value.copy(authStatus = AuthStatus.Error))
                logEventsUseCase.logEvent(AppEvent.Rejected.RejectedWithReason("polling call failed"))
            }
            else -> {
                // do nothing
            }
        }
    }

    enum class AuthStatus { Loading, Polling, Unauthorized, Error }

    sealed class UiEvent {
        object Authorized : UiEvent()
    }

    /**
     * Loading is the default, so the screen shows progress even before checkStreamAuth has emitted
     * anything.
     */
    data class State(
        val authStatus: AuthStatus = AuthStatus.Loading,
        val pollingData: LoginResult.PollingData? = null
    )
}
