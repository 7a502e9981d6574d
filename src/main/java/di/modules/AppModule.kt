/*
 * Supplies app-wide dependencies, mostly by returning existing getInstance() singletons, while the
 * account manager and API service are built fresh on each call. Nothing is cached here, so sharing
 * depends on the singletons themselves.
 */
package di.modules

import analytics3.AnalyticsTracker
import analytics3.PlaybackEventListener
import android.content.Context
import app.api2.ApiClient.ApiService
import app.network.ApiClientFactory
import app.playback2.ChannelState
import app.playback2.FeatureFlagsHolder
import app.playback2.FeatureFlagsStore
import app.playback2.PlaybackState
import com.telmerio.android.common.model.account.User
import com.telmerio.android.common.model.content.ModelController
import device.signin.DeviceIdManager

object AppModule {

    fun provideDownloadRepository(): ChannelState =
        ChannelState.getInstance()

    /**
     * Returns the supplied context unchanged, with no conversion to another context.
     */
    fun provideContext(context: Context): Context {
        return context
    }

    /**
     * Wraps the supplied User in a new DeviceIdManager on every call, so callers get distinct
     * instances.
     */
    fun provideAccountManager(user: User): DeviceIdManager = DeviceIdManager(user)

    fun provideApiService(): ApiService {
        // Builds a new ApiService on every call, using the Retrofit created without cache.
        return ApiClientFactory.getOrCreateInstance().createRetrofitWithoutCache().create(ApiService::class.java)
    }

    fun provideModelController(): ModelController = ModelController.getInstance()

    fun provideAnalytics(): PlaybackEventListener = AnalyticsTracker.getInstance()

    fun provideSubscriptionRepository(): PlaybackState =
        PlaybackState.getInstance()

    /**
     * Exposes the FeatureFlagsHolder singleton under its FeatureFlagsStore type.
     */
    fun provideFeedRepository(): FeatureFlagsStore {
        return FeatureFlagsHolder.getInstance()
    }

    fun provideUser(): User = User.getInstance()
}
