package com.telmerio.android.tv.settings

import account.delete.DeleteAccountUseCase
import analytics3.AnalyticsTracker
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.api.UserService
import app.data.repository.UserRepository
import app.device.NetworkStatusChecker
import app.device.TimeZoneInfo
import app.domain2.GetUserProfileUseCase
import app.network.ApiClientFactory
import app.playback2.ChannelState
import app.playback2.FeatureFlagsHolder
import app.playback2.InboxStore
import app.user.UserDataKey
import com.elvivo.newsnation.R
import com.telmerio.android.common.model.account.User
import com.telmerio.android.common.model.content.ModelController
import com.telmerio.android.tv.host.Host
import com.telmerio.android.tv.ui.settings.about.AboutViewModel
import datamodule.ProvideSharedPreferencesFactory
import di.modules.UserModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mapping.FeatureFlagsMapper
import mapping.UpsellScreenMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings3.PreferencesWrapper
import settings3.StreamsAuthStore
import stubs.backend.BackendStub

/**
 * About (J12) on its view model, use case, repositories and services, against the backend stand-in:
 * the device signs up and loads its profile; a refused deletion keeps the user and shows the error,
 * an accepted one (DELETE v1/user/{id}) clears the local user. Firebase starts from the manifest's
 * providers, as on a device.
 */
@RunWith(RobolectricTestRunner::class)
class AboutViewModelTest {
    private lateinit var backend: BackendStub
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val prefs = ProvideSharedPreferencesFactory.provideSharedPreferences(context)
    private val retrofit by lazy { ApiClientFactory.getOrCreateInstance().createRetrofitWithoutCache() }
    private val users by lazy {
        UserRepository(
            User.getInstance(), { retrofit.create(UserService::class.java) }, TimeZoneInfo(), NetworkStatusChecker(context),
            ChannelState.getInstance(), ModelController.getInstance(), AnalyticsTracker.getInstance(), InboxStore.getInstance(),
            FeatureFlagsHolder.getInstance(), FeatureFlagsMapper(UpsellScreenMapper()), PreferencesWrapper(prefs), prefs,
            { UserModule.provideUserApi() }, StreamsAuthStore()
        )
    }

    @Before fun signUp() {
        Host.installProviders(context)
        backend = BackendStub.startForApp() as BackendStub
        runBlocking {
            users.registerDevice("news", "", "")
            users.fetchStreams(arrayOf(UserDataKey.PROFILE))
        }
    }

    @After fun stop() = backend.close()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test fun aboutDeletesTheAccount() {
        val vm = AboutViewModel(GetUserProfileUseCase(users),
            DeleteAccountUseCase(UserModule.provideUserRepository(app.user.api.UserRepositoryImpl(UserModule.provideUserApi())),
                AnalyticsTracker.getInstance(), User.getInstance()))
        val events = mutableListOf<AboutViewModel.UiEvent>()
        val collector = CoroutineScope(Dispatchers.Main.immediate).launch { vm.events.collect { events += it } }
        vm.onViewAppeared()
        idleUntil { vm.uiState.value.userId != null }
        val id = vm.uiState.value.userId!!
        assertEquals(User.getInstance().profileUserId, id)

        // a refused deletion keeps the user and shows the error
        backend.failOnce("v1/user/$id", 500)
        vm.onConfirmDeleteAccount()
        idleUntil { events.isNotEmpty() }
        assertEquals(R.string.error_occurred_please_try_again, (events.single() as AboutViewModel.UiEvent.ShowError).messageResId)
        assertTrue(User.getInstance().hsToken != null)

        vm.onConfirmDeleteAccount()
        idleUntil { events.size == 2 }
        assertEquals(AboutViewModel.UiEvent.AccountDeleted, events.last())
        assertEquals(listOf("DELETE"), backend.requests("v1/user/$id").map { it.method }.distinct())
        assertNull(User.getInstance().hsToken)
        collector.cancel()
    }
}
