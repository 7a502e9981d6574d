package app.dialog

import analytics3.PlaybackEventListener
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.data.repository.DialogCheckRepository
import app.flags.RatingDialogPolicy
import app.playback2.ChannelState
import app.playback2.FeatureFlagsStore
import channels.ChannelsProgramsDataProvider
import com.telmerio.android.common.model.content.ModelController
import com.telmerio.android.common.model.flagmanager.FeatureFlags
import com.telmerio.android.common.model.flagmanager.RatingDialogRules
import device.AppInfo
import device.DeviceInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings3.SettingsStore

/**
 * The dialog rules: the rating dialog is chosen once enough launches have passed, the ask
 * interval has elapsed and the app version is newer than the one last asked about ("1.10" is
 * newer than "1.9"); the counters the shown dialog stores hold it back until the next interval.
 * Waits for: analytics3.PlaybackEventListener, ChannelState, ModelController in the build.
 */
@RunWith(RobolectricTestRunner::class)
class GetDialogToPresentUseCaseTVTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val store = DialogCheckRepository(SettingsStore(context.getSharedPreferences("dialogs", 0)))
    private val flags = app.playback2.FeatureFlagsHolder.getInstance().apply {
        setFeatureFlags(FeatureFlags(ratingDialogRules = RatingDialogRules(enabled = true)))
    }
    private val events = mutableListOf<String>()
    private val analytics = object : PlaybackEventListener {
        override fun trackEvent(eventName: String, params: Map<String, String>) { events += eventName }
        override fun setUserId(userId: String) {}
        override fun onError(exception: Exception) {}
        override fun trackEvent(event: analytics4.AnalyticsEvent) {}
        override fun trackEvent(event: analytics4.AnalyticsEvent, params: Map<analytics.params.EventParam?, String?>) {}
        override fun onVideoLoaded(videoStream: com.telmerio.android.common.model.content.video.VideoStream?, params: HashMap<String?, String?>) {}
        override fun trackEvent(eventName: String) {}
        override fun setAbTestFlag(abTestFlag: String) {}
    }
    private val appInfo = AppInfo(context)

    private fun useCase() = GetDialogToPresentUseCaseTV(
        store, ChannelState.getInstance(), appInfo, SdkVersionChecker(), DeviceInfo(context),
        RatingDialogPolicy(flags), ModelController.getInstance(), ChannelsProgramsDataProvider(context), analytics
    )

    @Test fun ratingDialogFollowsLaunchesIntervalAndVersion() = runBlocking {
        val undecided = ModalDecision.Decision.ActiveDecision(false)
        // 9 launches: below the default 10
        store.setStartupCount(9)
        assertNull(useCase().getDialogToPresent(undecided))
        store.clearPreferences() // one more counted launch: 10
        assertEquals(DialogType.Rating, useCase().getDialogToPresent(undecided))

        // shown: the logger saves the version asked about, the time and the count
        RatingDialogEventLogger(store, appInfo, analytics).logRatingEvent(RatingDialogEventLogger.RatingEvent.RatingShown)
        assertEquals(1, store.getSessionCount())
        assertNull(useCase().getDialogToPresent(undecided))

        // a month later, asked last on "1.9": a "1.10" build asks again, a "1.9" one doesn't
        store.setLastSyncTime(System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000)
        repeat(10) { store.clearPreferences() }
        store.setDeviceId("1.9")
        val asks = useCase().getDialogToPresent(undecided)
        assertEquals(if (appInfo.getVersionName() == "1.9") null else DialogType.Rating, asks)
    }
}
