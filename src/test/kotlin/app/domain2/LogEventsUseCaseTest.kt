/*
 * Checks that LogEventsUseCase turns app events into analytics parameters, using a recording
 * EventLogger in place of the real one.
 */
package app.domain2

import analytics.AnalyticsParam
import app.events.AppEvent
import auth.EventLogger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings' Live TV login/logout events carry the action's name; a pending event carries its message. */
@RunWith(RobolectricTestRunner::class)
class LogEventsUseCaseTest {
    /**
     * Each logEvent call is kept in order, with its event and parameter map.
     */
    private val logged = mutableListOf<Pair<AppEvent, Map<AnalyticsParam, String>>>()
    private val logger = object : EventLogger {
        override suspend fun logEvent(event: AppEvent, params: Map<AnalyticsParam, String>) { logged += event to params }
        // The string-keyed variant records nothing, so these tests see only the AnalyticsParam
        // path.
        override suspend fun logEventStrings(event: AppEvent, params: Map<String, String>) = Unit
    }

    @Test fun sessionActionsAreLoggedByName() = runBlocking {
        val useCase = LogEventsUseCase(logger)
        useCase.logEvent(AppEvent.AuthState.ActionSet(AppEvent.Companion.SessionAction.Login))
        useCase.logEvent(AppEvent.AuthState.ActionSet(AppEvent.Companion.SessionAction.Logout))
        // The ACTION value is the session action's lowercase name: "login", then "logout".
        assertEquals(listOf("login", "logout"), logged.map { it.second[AnalyticsParam.ACTION] })
    }

    @Test fun pendingDataSendsItsMessageOnlyWhenSet() = runBlocking {
        val useCase = LogEventsUseCase(logger)
        useCase.logEvent(AppEvent.Pending.PendingData("no ad id"))
        useCase.logEvent(AppEvent.Pending.PendingData())
        // A message becomes the MESSAGE parameter. PendingData without one logs an empty map, not
        // a MESSAGE key with an empty value.
        assertEquals(mapOf(AnalyticsParam.MESSAGE to "no ad id"), logged[0].second)
        assertEquals(emptyMap<AnalyticsParam, String>(), logged[1].second)
    }
}
