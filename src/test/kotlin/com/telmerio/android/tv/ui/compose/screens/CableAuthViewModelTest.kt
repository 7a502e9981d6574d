/*
 * Drives CableAuthViewModel through its real login and poll use cases, backed by a scripted
 * in-memory ActivationApi. It checks the view model's state, its one-shot events, the value each
 * poll sends, the streams it stores and the events it logs. signIn builds a fresh view model for
 * each case, starts collecting its events on the main dispatcher and only then calls
 * checkStreamAuth. Each test then idles the main looper until the expected outcome shows.
 */
package com.telmerio.android.tv.ui.compose.screens

import analytics.AnalyticsParam
import android.os.Looper
import app.domain2.LogEventsUseCase
import app.events.AppEvent
import app.model.Result
import auth.ActivationApi
import auth.ActivationApi.PollingStatus
import auth.EventLogger
import auth.LoginResult
import domain.CableLoginUseCase
import domain.CablePollUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The cable sign-in's status branches: a code is shown while the server answers "continue
 * polling"; the poll then ends authorized (one-shot event, streams stored), unauthorized, or in the
 * error state for an expired code; a login that is already authorized needs no code.
 */
@RunWith(RobolectricTestRunner::class)
class CableAuthViewModelTest {
    /**
     * Every poll is expected to send "params-1", the last field. The first test also compares the
     * final state to this same object.
     */
    private val code = LoginResult.PollingData("K7Q2ZX", 0, "http://127.0.0.1:18080/activate", "params-1")

    /** The server's answers: the login answer, then one polling answer per poll. */
    private class Server(val login: LoginResult, vararg polls: ActivationApi.PollingResult) : ActivationApi {
        // Each pollActivation removes the next scripted answer. A poll beyond the script throws
        // NoSuchElementException, so the script's length bounds the number of polls.
        val answers = ArrayDeque(polls.toList())
        var stored: List<String> = emptyList()
        val polledWith = mutableListOf<String>()
        override suspend fun startActivation(deviceId: String): Result<LoginResult> = Result.Success(login)
        override suspend fun pollActivation(code: String): ActivationApi.PollingResult { polledWith += code; return answers.removeFirst() }
        override suspend fun fetchStreams(): Result<LoginResult.LoginData> = Result.Error(Exception("not used"))
        // Derived from the stored list, so it turns true only once saveStreamAuth gets a non-empty
        // list.
        override fun isActivated() = stored.isNotEmpty()
        override fun hasStreamAuth(stream: String) = stream in stored
        override fun saveStreamAuth(streams: List<String>) { stored = streams }
    }

    private val logged = mutableListOf<AppEvent>()
    /**
     * Both overloads record only the event and ignore its parameters.
     */
    private val logger = object : EventLogger {
        override suspend fun logEvent(event: AppEvent, params: Map<AnalyticsParam, String>) { logged += event }
        override suspend fun logEventStrings(event: AppEvent, params: Map<String, String>) { logged += event }
    }

    /**
     * Throws "timed out" after 5 s instead of returning. Each round runs pending main-looper work,
     * then sleeps 5 ms.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun signIn(server: Server): Pair<CableAuthViewModel, List<CableAuthViewModel.UiEvent>> {
        val vm = CableAuthViewModel(CableLoginUseCase(server), CablePollUseCase(server), LogEventsUseCase(logger))
        val events = mutableListOf<CableAuthViewModel.UiEvent>()
        // The collector is launched before checkStreamAuth so it is already subscribed when the
        // first event can be emitted.
        CoroutineScope(Dispatchers.Main.immediate).launch { vm.events.collect { events += it } }
        vm.checkStreamAuth("adobe.YOUR_REQUESTOR_ID")
        return vm to events
    }

    @Test fun pollingEndsAuthorizedAndStoresTheStreams() {
        val server = Server(code,
            ActivationApi.PollingResult(PollingStatus.ContinuePolling),
            ActivationApi.PollingResult(PollingStatus.ContinuePolling),
            ActivationApi.PollingResult(PollingStatus.Authorized, listOf("live")))
        val (vm, events) = signIn(server)
        idleUntil { events.isNotEmpty() }
        assertEquals(listOf(CableAuthViewModel.UiEvent.Authorized), events)
        // After Authorized, the state still reads Polling with the code, so success is signalled
        // by the event, not the state.
        assertEquals(CableAuthViewModel.State(CableAuthViewModel.AuthStatus.Polling, code), vm.state.value)
        // There are three polls, one per scripted answer, all sending the same value.
        assertEquals(listOf("params-1", "params-1", "params-1"), server.polledWith)
        assertEquals(listOf("live"), server.stored)
        assertEquals(AppEvent.Rejected.RejectedByPolicy, logged.last())   // logged as "NN live auth success"
    }

    @Test fun unauthorizedAndExpiredEndThePolling() {
        // Two separate view models. The denied one's events are discarded. The expired one must
        // reach Error without emitting any event.
        val (denied, _) = signIn(Server(code, ActivationApi.PollingResult(PollingStatus.Unauthorized, emptyList())))
        idleUntil { denied.state.value.authStatus == CableAuthViewModel.AuthStatus.Unauthorized }
        val (expired, events) = signIn(Server(code,
            ActivationApi.PollingResult(PollingStatus.ContinuePolling),
            ActivationApi.PollingResult(PollingStatus.CodeExpired)))
        idleUntil { expired.state.value.authStatus == CableAuthViewModel.AuthStatus.Error }
        assertEquals(emptyList<CableAuthViewModel.UiEvent>(), events)
    }

    @Test fun anAuthorizedLoginNeedsNoCode() {
        // An already authorized login with streams: the streams are stored and the event is
        // emitted with no poll, while the state stays at Loading.
        val server = Server(LoginResult.LoginData(true, listOf("live")))
        val (vm, events) = signIn(server)
        idleUntil { events.isNotEmpty() }
        assertEquals(CableAuthViewModel.AuthStatus.Loading, vm.state.value.authStatus)
        assertEquals(emptyList<String>(), server.polledWith)
        assert(server.isActivated())
    }
}
