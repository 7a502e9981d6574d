/*
 * Drives cable sign-in and weather through their repositories and Retrofit services against
 * BackendStub. The Retrofit instance targets the server that ServerConfig names as default and
 * uses the app's Gson setup. The cable flow starts an activation, polls with the returned
 * parameters while the backend changes the code's state, and then fetches streams. The weather
 * test checks both the parsed reply and the query the request carried.
 */
package app.api

import androidx.test.core.app.ApplicationProvider
import app.api2.ServerConfig
import app.data.repository.NewsnationAuthRepository
import app.data.repository.WeatherRepository
import app.model.Result
import app.network2.DateTypeAdapter
import app.network2.PropertyNameMapper
import auth.ActivationApi.PollingStatus
import auth.LoginResult
import com.google.gson.GsonBuilder
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import settings3.StreamsAuthStore
import stubs.backend.BackendStub

/**
 * Cable-provider sign-in and weather through their repositories and services, against the backend
 * stand-in at the server the app's settings name (the Retrofit mirrors ApiClientFactory's).
 */
@RunWith(RobolectricTestRunner::class)
class CableAuthAndWeatherTest {
    private lateinit var backend: BackendStub
    private lateinit var retrofit: Retrofit

    @Before fun start() {
        // Started before ServerConfig is read, so the default server it names points at this
        // backend.
        backend = BackendStub.startForApp() as BackendStub
        val servers = ServerConfig(ApplicationProvider.getApplicationContext())
        // Uses the app's field naming and Date adapter, so replies parse as they do in the app.
        val gson = GsonBuilder().setFieldNamingStrategy(PropertyNameMapper())
            .registerTypeAdapter(Date::class.java, DateTypeAdapter()).create()
        // Retrofit needs a base URL that ends in "/", which the appended "api/" provides.
        retrofit = Retrofit.Builder().baseUrl(servers.getEndpointByName(servers.getDefaultServerUrl()) + "api/")
            .addConverterFactory(GsonConverterFactory.create(gson)).build()
    }

    @After fun stop() = backend.close()

    private fun cableRepository() =
        NewsnationAuthRepository(StreamsAuthStore(), CableAuthService(retrofit.create(CableAuthService.CableAuthApi::class.java)))

    /**
     * Returns the code and polling parameters. A failed start ends the test with a
     * ClassCastException rather than a null.
     */
    private fun startPolling(repository: NewsnationAuthRepository): LoginResult.PollingData = runBlocking {
        val started = repository.startActivation(REQUESTOR)
        ((started as Result.Success).data as LoginResult.PollingData)
    }

    @Test fun cableSignInPollsUntilTheCodeIsUsedThenLogsOut() = runBlocking {
        val repository = cableRepository()
        val polling = startPolling(repository)
        // The code returned to the device is the one the backend issued last.
        assertEquals(backend.issuedCodes.last(), polling.code)

        // While the code is unused, polling answers ContinuePolling. After markCodeUsed it answers
        // Authorized with the "live" stream entitlement.
        assertEquals(PollingStatus.ContinuePolling, repository.pollActivation(polling.pollingParams).pollingStatus)
        backend.markCodeUsed()
        val authorized = repository.pollActivation(polling.pollingParams)
        assertEquals(PollingStatus.Authorized, authorized.pollingStatus)
        assertEquals(listOf("live"), authorized.streamsAuth)

        // fetchStreams after authorization is asserted to report not logged in with no streams.
        val loggedOut = repository.fetchStreams() as Result.Success
        assertEquals(LoginResult.LoginData(false, listOf()), loggedOut.data)
    }

    @Test fun cablePollingReportsExpiredAndRefusedCodes() = runBlocking {
        val repository = cableRepository()
        val polling = startPolling(repository)
        backend.expireCode()
        assertEquals(PollingStatus.CodeExpired, repository.pollActivation(polling.pollingParams).pollingStatus)

        // Parameters the backend never issued give Unauthorized and an empty list, not null.
        val refused = repository.pollActivation("not-issued")
        assertEquals(PollingStatus.Unauthorized, refused.pollingStatus)
        assertEquals(listOf<String>(), refused.streamsAuth)
    }

    @Test fun cableLoginFailureIsAnError() = runBlocking {
        // The next login call fails with HTTP 500, and startActivation reports it as Result.Error
        // rather than throwing.
        backend.failOnce("auth/adobe/login", 500)
        assertTrue(cableRepository().startActivation(REQUESTOR) is Result.Error)
    }

    @Test fun weatherOfACity() = runBlocking {
        val weather = WeatherRepository(retrofit.create(WeatherService::class.java)).fetchConfig("Portland")
        assertEquals("Portland", weather.city)
        assertTrue(weather.data?.currentCondition.orEmpty().isNotEmpty())
        // The city is sent in the "fields" query parameter, in exactly one request.
        assertEquals("Portland", backend.requests("v1/weather").single().query["fields"])
    }

    companion object {
        private const val REQUESTOR = "adobe.YOUR_REQUESTOR_ID"
    }
}
