package com.telmerio.android.tv.host

import analytics3.AnalyticsTracker
import analytics3.CrashlyticsWrapper
import app.api2.ApiClient
import app.api2.UnsafeClientFactory
import app.debug.HiddenSettingsChecker
import app.device.ImageLoaderManager
import app.playback2.AlertConfig
import app.playback2.ChannelState
import app.playback2.FeatureFlagsHolder
import app.playback2.OnboardingChannelsRepo
import app.playback2.PlaybackState
import app.precache.CacheProvider
import app.precache.PreCacher
import androidx.media3.datasource.cache.SimpleCache
import com.telmerio.android.common.model.account.User
import com.telmerio.android.common.model.ads.AdQueue
import com.telmerio.android.common.model.content.ModelController
import com.telmerio.android.common.model.content.video.HSStream
import org.junit.rules.ExternalResource
import java.lang.reflect.Modifier
import stubs.backend.BackendStub

/**
 * One run of the program for a test of a job from its start: the backend stand-in, the device's decoders and the
 * host; afterwards the app is left (its activities destroyed), the stand-in stopped and the process ended.
 */
class AppRun : ExternalResource() {
    lateinit var backend: BackendStub
    lateinit var host: Host
    private var crash: Throwable? = null

    override fun before() {
        // On a device an uncaught exception ends the app (Crashlytics passes it on to this handler, else exits):
        // here it fails the test instead of ending the test JVM.
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            System.err.println("app crashed in thread ${t.name}")
            e.printStackTrace()
            if (crash == null) crash = e
        }
        // a new process also when the test before this one (without a run) left the app's singletons set
        newProcess()
        backend = BackendStub.startForApp() as BackendStub
        Decoders.register()
        host = Host(out = {})
    }

    override fun after() {
        host.close()
        backend.close()
        newProcess()
        crash?.let { throw AssertionError("the app crashed", it) }
    }

    /** The next run is a new process, as on a device: the app's shared player is released and its singletons start again. */
    private fun newProcess() {
        PlaybackState.getInstance().attachedPlayer?.release()
        listOf(
            PlaybackState::class, ChannelState::class, AdQueue::class, User::class, ModelController::class,
            HiddenSettingsChecker::class, FeatureFlagsHolder::class, OnboardingChannelsRepo::class, AlertConfig::class,
            ApiClient::class, UnsafeClientFactory::class, ImageLoaderManager::class, AnalyticsTracker::class,
            CrashlyticsWrapper::class,
        ).map { it.java }.forEach { c ->
            c.declaredFields.filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) && it.type == c }
                .forEach { it.isAccessible = true; it.set(null, null) }
        }
        HSStream.VideoQuality.setQuality(HSStream.VideoQuality.HD720)
        newPreCache()
    }

    /** The pre-cacher and its cache start again (also before a run: a test of the rules may have used them); the
     *  cache (a SimpleCache locking its folder in one run's app) is released first. */
    private fun newPreCache() {
        PreCacher::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        CacheProvider::class.java.declaredFields.filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) }
            .forEach { f ->
                f.isAccessible = true
                (f.get(null) as? SimpleCache)?.release()
                f.set(null, if (f.type == Long::class.javaPrimitiveType) 0L else null)
            }
    }
}
