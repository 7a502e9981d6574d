/*
 * Builds VideoViewModel instances for ViewModelProvider and wires each one to shared playback
 * dependencies. Use cases are created lazily, at most once per factory, and every ViewModel this
 * factory creates reuses them. Both caching use cases wrap the same preCacher. Repositories come
 * from getInstance on each call. A new AdPreCacher is made for every create call.
 */
package player.viewmodel

import analytics3.PlaybackEventListener
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.precache.StreamCacheController
import app.playback2.ChannelState
import app.playback2.PlaybackState
import app.playback.usecase.AdPreCacher
import app.playback.usecase.PlayAdUseCase
import app.playback.usecase.PrepareAdjacentUseCase
import app.playback.usecase.PreCacheUseCase
import app.playback.usecase.UpdatePlayerStateUseCase
import volume.NormalizeVolumeUseCase

class VideoViewModelFactory(
    private val preCacher: StreamCacheController,
    private val analytics: PlaybackEventListener
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is never checked; whatever class is requested, the returned object is a
     * VideoViewModel cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return VideoViewModel(
            getStopCachingUseCase(),
            getPrepareCurrentStreamAndPlayUseCase(),
            getPrecacheStreamsUseCase(),
            getPlayAdUseCase(),
            getNormalizeVolumeUseCase(),
            getPlaybackRepository(),
            getChannelsRepository(),
            AdPreCacher()
        ) as T
    }

    /**
     * Kotlin's default lazy is synchronized, so each use case is built once even if create runs on
     * several threads. Its initializer resolves the singleton repositories at first use.
     */
    private val prepareCurrentStreamAndPlayUseCaseLazy =
        lazy { UpdatePlayerStateUseCase(getPlaybackRepository()) }

    private val precacheStreamsUseCaseLazy =
        lazy { PrepareAdjacentUseCase(preCacher) }

    private val stopCachingUseCaseLazy = lazy { PreCacheUseCase(preCacher) }

    private val playAdUseCaseLazy = lazy {
        PlayAdUseCase(getPlaybackRepository())
    }

    private val normalizeVolumeUseCaseLazy = lazy {
        NormalizeVolumeUseCase(
            getChannelsRepository(),
            getPlaybackRepository()
        )
    }

    /**
     * No caching here: each call asks the singleton again, so the lazily built use cases and the
     * ViewModel receive whatever getInstance returns at that time.
     */
    private fun getChannelsRepository(): ChannelState = ChannelState.getInstance()

    private fun getNormalizeVolumeUseCase() = normalizeVolumeUseCaseLazy.value

    private fun getPlaybackRepository(): PlaybackState = PlaybackState.getInstance()

    private fun getPlayAdUseCase() = playAdUseCaseLazy.value

    private fun getPrecacheStreamsUseCase() = precacheStreamsUseCaseLazy.value

    private fun getPrepareCurrentStreamAndPlayUseCase() =
        prepareCurrentStreamAndPlayUseCaseLazy.value

    private fun getStopCachingUseCase() = stopCachingUseCaseLazy.value
}
