package com.telmerio.android.tv.settings

import analytics3.AnalyticsTracker
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.api.FeedbackService
import app.api.IntercomService
import app.api.UserService
import app.data.repository.FeedbackRepository
import app.data.repository.UserRepository
import app.device.NetworkStatusChecker
import app.device.TimeZoneInfo
import app.domain2.DeviceInfoFormatter
import app.domain2.GetUserProfileUseCase
import app.domain2.SendFeedbackUseCase
import app.network.ApiClientFactory
import app.playback2.ChannelState
import app.playback2.FeatureFlagsHolder
import app.playback2.InboxStore
import app.user.UserDataKey
import com.telmerio.android.common.model.account.User
import com.telmerio.android.common.model.content.ModelController
import com.telmerio.android.tv.settings.feedback.FeedbackViewModel
import datamodule.ProvideSharedPreferencesFactory
import device.DeviceInfo
import di.modules.UserModule
import kotlinx.coroutines.runBlocking
import mapping.FeatureFlagsMapper
import mapping.UpsellScreenMapper
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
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
 * Feedback (J13) on its view model, use case, repositories and services against the backend
 * stand-in: the device signs up and loads its profile, the screen posts the ticket (POST
 * v1/feedback) and shows the stand-in's QR.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackViewModelTest {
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

    @Test fun feedbackPostsTheTicketAndShowsTheQr() {
        val deviceInfo = DeviceInfo(context)
        val vm = FeedbackViewModel(GetUserProfileUseCase(users),
            SendFeedbackUseCase(FeedbackRepository(retrofit.create(FeedbackService::class.java),
                retrofit.create(IntercomService::class.java), deviceInfo), DeviceInfoFormatter(), users),
            deviceInfo)
        vm.onViewAppeared()
        idleUntil { vm.state.value.qrInfo.isNotEmpty() }
        assertEquals(User.getInstance().profileUserId, vm.state.value.userId)

        val ticket = backend.requests("v1/feedback").single()
        assertEquals("POST", ticket.method)
        assertTrue(ticket.body.contains(User.getInstance().profileUserId))
        val qr = OkHttpClient().newCall(Request.Builder().url(vm.state.value.qrInfo).build()).execute()
        assertEquals(200, qr.code)
        assertEquals("image/png", qr.header("Content-Type"))
    }
}
