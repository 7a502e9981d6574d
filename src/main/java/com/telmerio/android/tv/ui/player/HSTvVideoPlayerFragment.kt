/*
 * Hosts a TV video player: it inflates the video layout, binds the shared player to its subtitle
 * view, and shows one of two supplied PlayerView controllers, one for content and one for ads. It
 * swaps them as the shared PlaybackState's ad, position and selected-channel flows change. Most
 * state lives in process-wide singletons (PlaybackState, ChannelState, AdQueue, AnalyticsTracker,
 * ForegroundState), read through getters, and the lazily built use cases all work on them. play()
 * needs the view from onCreateView: it sets up listeners, subtitles and the pager, then loads the
 * first video. playVideo and reloadVideo later switch or restart content, and playerEventHandler
 * turns player callbacks into buffer-wheel, controller-state, stats and end-of-video updates that
 * it forwards to the external PlayerEventListener.
 */
package com.telmerio.android.tv.ui.player

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.telmerio.android.common.model.account.Settings
import com.telmerio.android.common.model.account.User
import com.telmerio.android.common.model.ads.Ad
import com.telmerio.android.common.model.ads.AdQueue
import com.telmerio.android.common.model.content.Channel
import com.telmerio.android.common.model.content.ModelController
import com.telmerio.android.common.model.content.Tag
import com.telmerio.android.common.model.content.video.HSStream
import com.telmerio.android.common.model.content.video.VideoStream
import com.elvivo.newsnation.R
import hc.VideoBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.device.StringHelper
import playback.events.LogAnalyticsVideoSwitchedEvent
import playback.events.LogPlaylistIdNullBeforeWatchEvent
import playback.events.TrackAdSwitchedEvent
import playback.events.TrackVideoSwitchedEvent
import playback.events.WatchEventLogger
import player3.HsVideoPlayer
import player3.VideoPlayer
import pf.AdsController
import pf.AdsControllerHelper
import analytics3.AnalyticsTracker
import player.viewmodel.VideoViewModel
import app.logging.AppLogger
import app.playback.usecase.AdTrackingParams
import app.playback.usecase.LoadAdUseCase
import app.playback.usecase.LoadVideoUseCase
import app.playback.usecase.UpdatePlaybackUseCase
import app.playback.usecase.ReloadVideoUseCase
import app.playback.usecase.SetCurrentPlayingVideoAndChannelUseCase
import app.playback.usecase.SetCurrentPlayingVideoUseCase
import app.playback.usecase.SetPlayerListenersUseCase
import app.playback.usecase.SetVideoEndContextUseCase
import app.playback.usecase.StartPlaybackUseCase
import app.playback.usecase.UpdateStatsUseCase
import app.playback.events.ParseErrorLogger
import app.playback.events.StartupEventLogger
import app.playback.events.VideoEndTracker
import playback.control.PlaybackCompletionHandler
import device.AppContext
import player4.ChannelPlayer
import player4.PlayerEventListener
import player4.PlayerView
import app.playback2.ChannelState
import app.playback2.ForegroundState
import app.playback2.PlaybackState
import ads.tracking.StreamTrackingManager
import ads.tracking.StreamEventListener

/**
 * Implements ChannelPlayerListener so that fragment-based controllers added in addMediaController
 * can call back into onPlayerAttached.
 */
class HSTvVideoPlayerFragment : Fragment(), ChannelPlayer.ChannelPlayerListener {

    /**
     * Wall-clock time at which preparing began (set in onAdsBufferingStart). Zero means no startup
     * measurement is pending.
     */
    private var startupTimeMs: Long = 0
    private var contentMediaController: PlayerView? = null
    private var adMediaController: PlayerView? = null
    /**
     * The controller currently placed in mediaControllerContainer. It is always null,
     * contentMediaController or adMediaController, and only setCurrentMediaController changes it.
     */
    private var mediaController: PlayerView? = null
    private var playerListener: PlayerEventListener? = null
    private var mediaActionListener: PlayerView.MediaActionListener? = null
    private var queueListener: StreamTrackingManager.UrlCallback? = null
    private var playlistId: String? = null
    private var backgroundPlaybackEnabled: Boolean = false
    /**
     * Set by onPause, onStop and pauseFragment. onResume checks it to decide whether to reload,
     * then clears it.
     */
    private var fragmentPaused: Boolean = false
    /**
     * Guards finishPlayback so end handling runs once per playback. onAdsSkipped clears it again
     * when a new video starts.
     */
    private var playbackEnded: Boolean = false
    /**
     * True only when onCreate had no saved state. onPause clears it, so only the first onResume
     * after a fresh create skips the not-playing reload.
     */
    private var firstCreate: Boolean = false
    private var layoutMarginTop: Int = 0
    private var layoutMarginLeft: Int = 0
    /**
     * progressValue and progressMax are the sizes passed to the controller in fullscreen.
     * onTimeTickReset sets them to 0 and displayDimensions.
     */
    private var progressValue: Int = 0
    private var progressMax: Int = 0
    /**
     * Pending delayed show of the buffer wheel. It is cancelled whenever the wheel is hidden or a
     * new delayed show starts.
     */
    private var bufferWheelJob: Job? = null
    private lateinit var binding: VideoBinding
    /**
     * Last ratio forwarded to the view model. It starts at 0 so the first setAspectRatio call
     * always goes through.
     */
    private var aspectRatio: Float = 0f
    private var debugInfoEnabled: Boolean = true
    private var tsEndCheckEnabled: Boolean = true
    private var autoPlayOnResume: Boolean = true
    private var layoutWidth: Int = ViewGroup.LayoutParams.MATCH_PARENT
    private var layoutHeight: Int = ViewGroup.LayoutParams.MATCH_PARENT
    private var controlsAvailable: Boolean = true
    private var titleAvailable: Boolean = true

    /**
     * Pixel size of the fixed dimension, resolved once from the activity on first use. It needs an
     * attached activity at that moment.
     */
    private val displayDimensions: Int by lazy {
        StringHelper.toPixels("897px", activity)
    }

    /**
     * Each instance adds itself to the shared active count on construction. onDestroy removes it
     * and releases the player only when the count reaches zero, so several player fragments can
     * share one player.
     */
    init {
        playerModel.incrementActiveCount()
    }

    /**
     * Lazy wrappers built on the singletons. Nothing is created until first use, and any instance
     * that is created is reused for the fragment's lifetime.
     */
    private val playerAdsController: AdsController by lazy {
        AdsController(playerModel, AdsControllerHelper(playerModel))
    }
    private val viewModel: VideoViewModel by viewModels(factoryProducer = ViewModelFactoryProvider)
    private val loadVideoUseCase: LoadVideoUseCase by lazy {
        LoadVideoUseCase(playerModel)
    }
    private val updateStatsUseCase: UpdateStatsUseCase by lazy {
        UpdateStatsUseCase(playerModel)
    }
    private val startupEventLogger: StartupEventLogger by lazy {
        StartupEventLogger(playerModel)
    }
    private val parseErrorLogger: ParseErrorLogger by lazy {
        ParseErrorLogger(channelState)
    }
    private val videoEndTracker: VideoEndTracker by lazy {
        VideoEndTracker(setVideoEndContextUseCase, watchEventLogger)
    }
    private val playbackCompletionHandler: PlaybackCompletionHandler by lazy {
        PlaybackCompletionHandler(playerModel)
    }
    private val startPlaybackUseCase: StartPlaybackUseCase by lazy {
        StartPlaybackUseCase(playerModel)
    }
    private val loadAdUseCase: LoadAdUseCase by lazy {
        LoadAdUseCase(playerModel, adQueue)
    }
    private val trackVideoSwitchedEvent: TrackVideoSwitchedEvent by lazy {
        TrackVideoSwitchedEvent(playerModel, playerFeatures)
    }
    private val trackAdSwitchedEvent: TrackAdSwitchedEvent by lazy {
        TrackAdSwitchedEvent(playerModel, playerFeatures)
    }
    private val logAnalyticsVideoSwitchedEvent: LogAnalyticsVideoSwitchedEvent by lazy {
        LogAnalyticsVideoSwitchedEvent(playerModel, playerFeatures, playerSession)
    }
    private val logPlaylistIdNullBeforeWatchEvent: LogPlaylistIdNullBeforeWatchEvent by lazy {
        LogPlaylistIdNullBeforeWatchEvent(playerModel, playerFeatures, playerSession)
    }
    /**
     * Logs watch events through the four tracking helpers. videoEndTracker, releasePlaybackState
     * and playVideoUseCase all share this one instance.
     */
    private val watchEventLogger: WatchEventLogger by lazy {
        WatchEventLogger(
            trackAdSwitchedEvent,
            trackVideoSwitchedEvent,
            logPlaylistIdNullBeforeWatchEvent,
            logAnalyticsVideoSwitchedEvent,
            playerModel,
            channelState
        )
    }
    private val setPlayerListenersUseCase: SetPlayerListenersUseCase by lazy {
        SetPlayerListenersUseCase(playerModel)
    }
    private val setVideoEndContextUseCase: SetVideoEndContextUseCase by lazy {
        SetVideoEndContextUseCase(playerModel)
    }
    private val setCurrentPlayingVideoUseCase: SetCurrentPlayingVideoUseCase by lazy {
        SetCurrentPlayingVideoUseCase(playerModel, channelState)
    }
    private val setCurrentPlayingVideoAndChannelUseCase: SetCurrentPlayingVideoAndChannelUseCase by lazy {
        SetCurrentPlayingVideoAndChannelUseCase(channelState, setCurrentPlayingVideoUseCase)
    }
    private val reloadVideoUseCase: ReloadVideoUseCase by lazy {
        ReloadVideoUseCase(startPlaybackUseCase, playerModel)
    }
    /**
     * Backs playVideo: it records the new stream, position, start context and channel in the
     * shared state before playback is started.
     */
    private val playVideoUseCase: UpdatePlaybackUseCase by lazy {
        UpdatePlaybackUseCase(
            setVideoEndContextUseCase,
            watchEventLogger,
            setCurrentPlayingVideoAndChannelUseCase,
            playerModel,
            channelState,
            playerSession
        )
    }

    /**
     * Receives user actions from whichever controller is current (setupMediaController installs
     * it), acts on the player, then forwards each action to the external mediaActionListener if
     * one is set.
     */
    private val mediaActionHandler = object : PlayerView.MediaActionListener() {
        override fun onActionQuality() {
            mediaActionListener?.onActionQuality()
        }

        override fun onActionFullScreen(fullscreen: Boolean, captionsDetected: Boolean) {
            // Stores the fullscreen flag in ForegroundState, which isFullscreen reads. It reports
            // "fullscreen" or "exitFullscreen" through the listener's onError, then resizes the
            // containers and controllers.
            Log.d("HSTvPlayer", "onActionFullScreen, fullscreen: $fullscreen")
            playerFeatures.isVisible = fullscreen
            if (fullscreen) {
                playerCallbacks?.onError("fullscreen")
            } else {
                playerCallbacks?.onError("exitFullscreen")
            }
            mediaActionListener?.onActionFullScreen(fullscreen, captionsDetected)
            refreshControllers()
        }

        // Pauses through the view model and reports onStop to the stream event listener.
        override fun onActionPause() {
            Log.d("HSTvPlayer", "onActionPause")
            viewModel.pause()
            mediaActionListener?.onActionPause()
            playerCallbacks?.onStop()
        }

        // On a live channel with no ad, play restarts the stream with autoplay and cleared stats
        // instead of resuming. Otherwise, including during an ad, it resumes.
        override fun onActionPlay() {
            if (isLiveChannel() && !isAdPlaying()) {
                reloadVideo(true, true)
            } else {
                viewModel.resume()
            }
            mediaActionListener?.onActionPlay()
        }

        // Restarts the ad only when an ad is flagged and the ad state flow holds one. The external
        // listener is told onActionPlay either way.
        override fun onActionResume() {
            if (isAdPlaying() && playerModel.adStateFlow.value != null) {
                viewModel.playAd()
            }
            mediaActionListener?.onActionPlay()
        }

        // Seeking is ignored during ads and when the player reports HSStream.INVALID_TIME. The
        // target is clamped to the stream: with durationMs 120000, a request for -500 seeks to 0
        // and one for 130000 seeks to 120000. The controller's progress is updated before the
        // player seeks.
        override fun onSeekPosition(position: Long) {
            if (isAdPlaying()) {
                return
            }
            val player = progressCallbacks

            if (player?.getPosition() != HSStream.INVALID_TIME && currentStream != null) {
                val stream = currentStream ?: return
                var newPosition = position

                if (newPosition < 0) {
                    newPosition = 0
                } else if (newPosition > stream.durationMs) {
                    newPosition = stream.durationMs
                }

                if (player != null) {
                    mediaController?.onProgress(newPosition, player.getBufferedPosition(), player.getBufferedPercentage())
                    player.seekTo(newPosition)
                }
                mediaActionListener?.onSeekPosition(newPosition)
            }
        }

        override fun onActionNext() {
            mediaActionListener?.onActionNext()
        }

        override fun onActionPrevious() {
            mediaActionListener?.onActionPrevious()
        }

        override fun onActionClosedCaptions(show: Boolean) {
            setSubtitlesVisible(show)
        }

        override fun onStreamChanged(stream: VideoStream) {
            mediaActionListener?.onStreamChanged(stream)
        }

        override fun onTagSelected(tag: Tag) {
            mediaActionListener?.onTagSelected(tag)
        }
    }

    /**
     * Player callbacks, registered through playerAdsController.bind in setupPlayerListeners. Each
     * one updates the buffer wheel and pushes a state code to the current controller, and most
     * then notify playerListener with the active stream.
     */
    private val playerEventHandler = object : VideoPlayer.AdsListener {
        // Stores the time since preparing began as the stream's startup time, then zeroes the
        // start mark so later calls record nothing. For example, preparing at 1000 and this call
        // at 1750 records 750.
        private fun updateStartupTime() {
            if (startupTimeMs != 0L) {
                currentStream?.startupTime = System.currentTimeMillis() - startupTimeMs
            }
            startupTimeMs = 0
        }

        override fun onAdsStarted() {
            // Releases the current controller without detaching it from the container.
            mediaController?.release()
        }

        override fun onAdsPaused() {
            updateStartupTime()
        }

        override fun onAdsResumed() {
            AppLogger.debug("HSTvPlayer", "onVideoBuffering")
            // Shows the wheel immediately and pushes state code 3.
            showBufferWheel(true)
            playbackStateCode(3)
            playerListener?.onBuffering(getCurrentHSStream())
        }

        override fun onAdsCompleted() {
            AppLogger.debug("HSTvPlayer", "onVideoIdle")
            // Hides the wheel and pushes state code 0.
            showBufferWheel(false)
            playbackStateCode(0)
            playerListener?.onIdle(getCurrentHSStream())
        }

        override fun onAdsSkipped() {
            AppLogger.debug("HSTvPlayer", "onVideoStarted")
            // A start logs the startup event and clears playbackEnded, so finishPlayback can run
            // again for this video. It also drops the controller container's background and
            // reports "start".
            startupEventLogger.logStartupEvent()
            playbackEnded = false
            showBufferWheel(false)
            binding.mediaControllerContainer.background = null
            playerCallbacks?.onError("start")
            playbackStateCode(1)
            playerListener?.onStarted(getCurrentHSStream())
        }

        override fun onAdsError(error: Exception, errorCode: Int) {
            // Reports the error code under the "[ERRORCODE]" key through onTrack, then pushes
            // state code 6 and forwards the exception.
            AppLogger.error("HSTvPlayer", "onVideoError, errorCode $errorCode", error)
            showBufferWheel(false)
            val params = HashMap<String, String?>()
            params["[ERRORCODE]"] = errorCode.toString()
            playerCallbacks?.onTrack("error", params)
            playbackStateCode(6)
            playerListener?.onError(getCurrentHSStream(), error, errorCode)
        }

        override fun onAdsBufferingStart() {
            AppLogger.debug("HSTvPlayer", "onVideoPreparing")
            // Marks the start of the startup measurement and asks for the wheel with a delay, so a
            // preparation that finishes within 500 ms never shows it.
            startupTimeMs = System.currentTimeMillis()
            showBufferWheel(true, true)
            playbackStateCode(2)
            playerListener?.onPreparing(getCurrentHSStream())
        }

        override fun onAdsBufferingEnd() {
            AppLogger.debug("HSTvPlayer", "onVideoPaused")
            showBufferWheel(false)
            // Pushes state code 4, the code isPlayerPausedNow and setControllerPaused treat as
            // paused.
            playerCallbacks?.onError("pause")

            // On live streams a pause ends the tracked watch and clears the stream events.
            // onSurfaceReady registers them again.
            if (isLiveChannel()) {
                videoEndTracker.onVideoEnd()
                playerCallbacks?.onEvent(null)
            }

            playbackStateCode(4)
            playerListener?.onPaused(getCurrentHSStream())
        }

        override fun onAdsProgress(position: Long, bufferedPosition: Long, bufferedPercentage: Int) {
            // On each tick it updates the controller and debug info, then records ad watch time or
            // the content position.
            onProgressState(position, bufferedPosition, bufferedPercentage)
            updateVideoInfo()

            if (isAdPlaying()) {
                playerModel.setCurrentAdWatchedTimeMs(position)
            } else {
                currentStream?.let {
                    playPosition(it, position)
                }
            }

            val stream = getCurrentHSStream() ?: return

            // Non-live content ends once the position passes the duration by at least 1000 ms; for
            // example, with durationMs 60000, the tick at 61000 finishes playback. Otherwise the
            // tsEnd trigger is checked. Live streams never end here by duration.
            if (stream.streamType != HSStream.LIVE && position >= stream.durationMs + 1000) {
                finishPlayback()
            } else {
                checkNextVideoTrigger(position)
            }

            // Both the stream event listener and playerListener get the tick, even right after
            // finishPlayback ran.
            playerCallbacks?.onProgress(stream.watchedTimeMs)
            playerListener?.onProgress(stream, position, bufferedPosition, bufferedPercentage)
        }

        override fun onAdsClicked() {
            // Ends playback through finishPlayback, which ignores repeats.
            AppLogger.debug("HSTvPlayer", "onVideoEnded")
            finishPlayback()
        }

        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            // Width over height, so a 1280x720 report gives the same ratio as 1920x1080, and the
            // second of those calls returns early in setAspectRatio.
            setAspectRatio(width * 1f / height)
        }

        override fun onAdsLoading() {
            // Only refreshes the debug info views.
            AppLogger.debug("HSTvPlayer", "onVideoStateChanged")
            updateVideoInfo()
        }

        // A ready surface starts fresh stats and event tracking on the same live stream.
        override fun onSurfaceReady() {
            if (isLiveChannel() && !isAdPlaying()) {
                currentStream?.let {
                    it.clearStats()
                    playerCallbacks?.onEvent(it.events)
                    playerCallbacks?.onReset()
                }
            }
        }

        override fun onAdsEnded() {
            AppLogger.debug("HSTvPlayer", "onVideoPlaying")
            // Pushes state code 1 and clears the controller background, as a start does, but does
            // not log a startup event or reset playbackEnded.
            showBufferWheel(false)
            binding.mediaControllerContainer.background = null
            playbackStateCode(1)
            playerListener?.onPlaying(getCurrentHSStream())
        }

        // Live channels prepare playback again whenever the surface is lost.
        override fun onSurfaceLost() {
            // The last playhead is saved for every stream, but only live ones restart preparation.
            playerModel.updateLastPlayhead()
            if (isLiveChannel()) {
                startPlaybackUseCase()
            }
        }

        override fun onAdsCancelled() {
            // Hides the wheel and pushes state code 1 as a resume.
            AppLogger.debug("HSTvPlayer", "onVideoResumed")
            showBufferWheel(false)
            playbackStateCode(1)
            playerListener?.onResumed(getCurrentHSStream())
        }
    }

    private val adTrackingParams: AdTrackingParams by lazy {
        AdTrackingParams(playerModel, channelState)
    }

    /**
     * Single-method adapters handed to setPlayerListenersUseCase in play(). URL changes are
     * relayed to queueListener, and ad lists go to onListLoadedInternal.
     */
    private val paramsProvider = StreamTrackingManager.ParamsProvider { adTrackingParams() }
    private val adsCallback = StreamTrackingManager.AdsCallback { list -> onListLoadedInternal(list) }
    private val urlCallback = StreamTrackingManager.UrlCallback { list -> onListChangedInternal(list) }

    /**
     * Each getter fetches the singleton on every access, so nothing here is cached and every use
     * sees the current shared instance.
     */
    private val channelState: ChannelState get() = ChannelState.getInstance()
    private val playerCallbacks: StreamEventListener? get() = playerModel.eventListener
    private val progressCallbacks: VideoPlayer? get() = playerModel.attachedPlayer
    private val playerModel: PlaybackState get() = PlaybackState.getInstance()
    /**
     * The stream at PlaybackState's current position. It can be null before anything is loaded,
     * which most callers check.
     */
    private val currentStream: VideoStream? get() = playerModel.getStreamAtCurrentPosition()
    private val adQueue: AdQueue get() = AdQueue.getInstance()
    private val playerSession: AnalyticsTracker get() = AnalyticsTracker.getInstance()
    private val playerFeatures: ForegroundState get() = ForegroundState.instance

    private fun isNextVideo(): Boolean {
        val channel = channelState.getCurrentChannel()
        return channel?.getNextVideo() != null
    }

    private fun isPrevVideo(): Boolean {
        val channel = channelState.getCurrentChannel()
        return channel?.getPrevVideo() != null
    }

    /**
     * View controllers are removed from the container. Fragment controllers are only detached, so
     * addMediaController can reattach the same instance. Transaction IllegalStateExceptions, such
     * as after state is saved, are logged and swallowed.
     */
    private fun removeCurrentMediaController() {
        val controller = mediaController ?: return
        if (controller is View) {
            binding.mediaControllerContainer.removeView(mediaController as View)
        } else if (controller is Fragment) {
            try {
                childFragmentManager.beginTransaction().detach(mediaController as Fragment).commit()
            } catch (e: IllegalStateException) {
                Log.d("HSTvPlayer", Log.getStackTraceString(e))
            }
        }
    }

    // The ad media controller is shown while an ad plays, the content one otherwise
    private fun updateCurrentMediaController() {
        if (isAdPlaying()) {
            setCurrentMediaController(adMediaController)
        } else {
            setCurrentMediaController(contentMediaController)
        }
    }

    /**
     * Does nothing while the activity is finishing. A different controller replaces the shown one.
     * Passing the one already shown only runs setupMediaController again to refresh its stream,
     * state and progress.
     */
    private fun setCurrentMediaController(controller: PlayerView?) {
        if (controller == null) {
            Log.d("HSTvPlayer", "setCurrentMediaController: null")
        } else {
            Log.d("HSTvPlayer", "setCurrentMediaController: " + controller.javaClass.simpleName)
        }
        if (activity != null && requireActivity().isFinishing) {
            return
        }
        if (controller != mediaController) {
            removeCurrentMediaController()
            addMediaController(controller)
            mediaController = controller
        } else {
            setupMediaController(controller)
        }
    }

    /**
     * Applies the stored layout size at top gravity. The media controller container passes
     * saveMargins false, so only the ad video container gets the stored margins.
     */
    private fun setLayoutParamsFrame(layout: FrameLayout, saveMargins: Boolean = true) {
        val layoutParams = layout.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.TOP
        layoutParams.width = layoutWidth
        layoutParams.height = layoutHeight
        if (saveMargins) {
            layoutParams.topMargin = layoutMarginTop
            layoutParams.leftMargin = layoutMarginLeft
        }
        layout.layoutParams = layoutParams
    }

    /**
     * Restores centered, full-size layout with zero margins. It is used when leaving fullscreen or
     * while an ad plays.
     */
    private fun resetLayoutFrame(layout: FrameLayout) {
        val layoutParams = layout.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.topMargin = 0
        layoutParams.leftMargin = 0
        layout.layoutParams = layoutParams
    }

    private fun onProgressState(position: Long, bufferedPosition: Long, bufferedPercentage: Int) {
        mediaController?.onProgress(position, bufferedPosition, bufferedPercentage)
    }

    private fun playbackStateCode(playbackState: Int) {
        mediaController?.setPlaybackState(playbackState)
    }

    /**
     * Resets fullscreen sizing: value 0 and max displayDimensions.
     */
    private fun onTimeTickReset() {
        progressValue = 0
        progressMax = displayDimensions
    }

    private fun setupPlayerListeners() {
        // Must run after onCreateView, since it reads binding. play() calls it before any video
        // loads.
        playerAdsController.bind(playerEventHandler, binding.subtitleView)
    }

    private fun setupHeadersLayout() {
        binding.subtitleView.setUserDefaultStyle()
        binding.subtitleView.setUserDefaultTextSize()
        // Initial caption visibility comes from the stored "CLOSED_CAPTIONS" setting, defaulting
        // to hidden.
        setSubtitlesVisible(Settings.getBoolValue(activity, "CLOSED_CAPTIONS", false))
    }

    private fun setupVideoInfo() {
        // The debug overlay is shown only when both the fragment flag and the app's debug mode are
        // on.
        binding.videoInfoLayout.root.visibility =
            if (debugInfoEnabled && AppContext.isDebugMode)
                View.VISIBLE
            else
                View.GONE
    }

    private fun setupVideoPager() {
        val pager = binding.videoPager
        pager.isFocusable = false
        pager.isFocusableInTouchMode = false
        // The composition is disposed with the view tree's lifecycle, and the pager cannot take
        // focus.
        pager.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        pager.setContent {
            VideoPagerContent(this@HSTvVideoPlayerFragment)()
        }
    }

    /**
     * True when the user has no active premium, ads are queued and the current stream has no
     * authRequestor. playVideo then goes through loadAdOrVideo instead of loading content
     * directly.
     */
    private fun isAuthRequired(): Boolean {
        return !User.getInstance().isPremiumActive() &&
            playerModel.hasAdsQueued() &&
            playerModel.getStreamAtCurrentPosition()?.authRequestor == null
    }

    /**
     * A stream can end early at its tsEndMs mark. A mark of 0 or less disables this, and so do
     * ads, a missing stream and the tsEndCheckEnabled flag. For example, with tsEndMs 45000, the
     * tick at 45000 finishes playback.
     */
    private fun checkNextVideoTrigger(position: Long) {
        if (tsEndCheckEnabled && !isAdPlaying() && currentStream != null) {
            if (currentStream!!.tsEndMs > 0.0) {
                if (position >= currentStream!!.tsEndMs) {
                    finishPlayback()
                }
            }
        }
    }

    /**
     * Launches three collectors on lifecycleScope. An ad state change picks the ad or content
     * controller directly; position and channel changes recompute it through isAdPlaying. Each
     * play() call starts a new set.
     */
    private fun initStateListeners() {
        lifecycleScope.launch {
            playerModel.adStateFlow.collect { ad ->
                setCurrentMediaController(if (ad != null) adMediaController else contentMediaController)
            }
        }
        lifecycleScope.launch {
            playerModel.positionIndexFlow.collect {
                updateCurrentMediaController()
            }
        }
        lifecycleScope.launch {
            channelState.getSelectedChannelState().collect {
                updateCurrentMediaController()
            }
        }
    }

    private fun pauseSession() {
        // Saves the watched time into the shared state before playback stops or restarts.
        playerModel.updateWatchedTimeMs()
    }

    private fun setPlayerControlsSettings(controller: PlayerView) {
        controller.setPlayerControlsAvailability(controlsAvailable)
        controller.setVideoTitleAvailability(titleAvailable)
        // Copies the stored control and title availability and the fullscreen sizes onto a
        // controller being set up.
        controller.onVideoSizeChanged(progressValue, progressMax)
    }

    private fun refreshControllers() {
        updateFullscreenSize()
        updateControllersSize()
    }

    /**
     * With no attached player, this counts as paused, so onPause then skips its pause handling.
     */
    private fun isPlayerPausedNow(): Boolean = progressCallbacks?.let { it.getPlaybackState() == 4 } ?: true

    /**
     * In fullscreen the containers take the stored size. Otherwise they fill the parent.
     */
    private fun updateFullscreenTvSize(isFullscreen: Boolean) {
        Log.d("HSTvPlayer", "updateFullscreenTvSize $isFullscreen")
        if (isFullscreen) {
            setLayoutParamsFrame(binding.adsVideoAspectRatioContainer)
            setLayoutParamsFrame(binding.mediaControllerContainer, false)
        } else {
            resetLayoutFrame(binding.adsVideoAspectRatioContainer)
            resetLayoutFrame(binding.mediaControllerContainer)
        }
    }

    private fun isNotPlaying(): Boolean {
        return !isPlaying()
    }

    /**
     * When loadAdUseCase reports an ad ready, the ad plays; otherwise content loads with autoplay.
     */
    private fun loadAdOrVideo() {
        if (loadAdUseCase()) {
            playAd()
        } else {
            loadVideo(true)
        }
    }

    /**
     * The subtitle view is made taller than the given height by a fixed 84.
     */
    private fun setPlayerHeight(height: Int) {
        val controlsHeight = 84
        val layoutParams = binding.subtitleView.layoutParams
        layoutParams.height = height + controlsHeight
        binding.subtitleView.layoutParams = layoutParams
    }

    /**
     * The null check on player lets the block run only with an attached player whose state is not
     * 0, because the inner elvis returns when it is null. Stream fields missing on a null stream
     * show as "null".
     */
    private fun updateVideoInfo() {
        if (debugInfoEnabled) {
            val player = progressCallbacks
            if (player == null || player.getPlaybackState() != 0) {
                val currentPlayer = progressCallbacks ?: return
                val state = "STATE=" + currentPlayer.getSessionId()
                val playbackId = "PLB_ID=" + playerModel.streamIndex
                val startupTime = "ST_MT=" + currentStream?.startupTime
                val rebufferCount = "RB_C=" + currentStream?.bufferCount
                val adMediaTime = "AD_MT=" + currentStream?.watchedTimeMs
                val retryCount = "RETRY=" + currentStream?.retryCount
                binding.videoInfoLayout.stateText.text = state
                binding.videoInfoLayout.playbackIdText.text = playbackId
                binding.videoInfoLayout.rebufferCountText.text = rebufferCount
                binding.videoInfoLayout.adMediaTimeText.text = adMediaTime
                binding.videoInfoLayout.startupTimeText.text = startupTime
                binding.videoInfoLayout.retryCountText.text = retryCount
            }
        }
    }

    /**
     * Stops early when loadVideoUseCase says the load is invalid, so no stats are touched and
     * nothing starts. Otherwise it updates stats, clearing them by default, and starts playback
     * through the view model.
     */
    internal fun loadVideo(autoPlay: Boolean, clearStats: Boolean = true) {
        Log.d("HSTvPlayer", "loadVideo, autoplay $autoPlay, clearStats $clearStats")
        val isValid = loadVideoUseCase.loadVideo(playerListener)
        Log.d("HSTvPlayer", "loadVideo, isValid $isValid")
        if (!isValid) {
            return
        }

        updateStatsUseCase(clearStats)

        startPlayback(autoPlay)
    }

    /**
     * Live streams add one player tick interval to playbackTime on each progress call. Other
     * streams store the raw position as lastPlayerPosition.
     */
    private fun playPosition(stream: VideoStream, position: Long) {
        if (isLiveChannel()) {
            stream.playbackTime = stream.playbackTime + HsVideoPlayer.intervalMillis()
        } else {
            stream.lastPlayerPosition = position
        }
    }

    /**
     * View controllers are added and set up at once. Fragment controllers are attached if they
     * were detached earlier, or added to the container otherwise, with commitNow. This branch does
     * not call setupMediaController; onPlayerAttached does, through the listener registered just
     * above.
     */
    private fun addMediaController(controller: PlayerView?) {
        if (controller == null) {
            return
        }
        if (controller is View) {
            binding.mediaControllerContainer.addView(controller as View)
            setupMediaController(controller)
        } else if (controller is Fragment && controller is ChannelPlayer) {
            controller.setPlayerListener(this)
            val fragment = controller as Fragment
            if (fragment.isDetached) {
                try {
                    childFragmentManager.beginTransaction().attach(fragment).commitNow()
                } catch (e: IllegalStateException) {
                    Log.d("HSTvPlayer", Log.getStackTraceString(e))
                }
            } else {
                try {
                    childFragmentManager.beginTransaction().add(R.id.media_controller_container, fragment)
                        .commitNow()
                } catch (e: IllegalStateException) {
                    Log.d("HSTvPlayer", Log.getStackTraceString(e))
                }
            }
        }
    }

    /**
     * During an ad the controller gets the ad state. Otherwise it gets the current stream, falling
     * back to the current channel's video at the position index; if both are null, no stream is
     * passed. The action handler, player state and progress are applied in every case.
     */
    private fun setupMediaController(controller: PlayerView?) {
        if (controller == null) {
            return
        }

        if (isAdPlaying()) {
            controller.playStream(playerModel.adStateFlow.value, isPrevVideo(), isNextVideo())
        } else {
            var stream = currentStream
            if (stream == null) {
                val channel = channelState.getCurrentChannel()
                stream = channel?.getVideoAtPosition(playerModel.positionIndexFlow.value)
            }
            if (stream != null) {
                controller.playStream(stream, isPrevVideo(), isNextVideo())
            }
        }

        controller.setMediaActionListener(mediaActionHandler)

        val player = progressCallbacks
        if (player != null) {
            controller.setPlaybackState(player.getPlaybackState())
            controller.onProgress(player.getPosition(), player.getBufferedPosition(), player.getBufferedPercentage())
        }

        setPlayerControlsSettings(controller)
    }

    /**
     * The ad response callback has queued the pod already (AdResponseCallback), so it is not added
     * a second time here.
     */
    private fun onListLoadedInternal(list: List<Ad>?) {
        if (list.isNullOrEmpty()) {
            return
        }
    }

    /**
     * Relays changed URL lists to the listener set with setQueueListener, if any.
     */
    private fun onListChangedInternal(list: List<String>?) {
        queueListener?.onUrls(list)
    }

    /**
     * Runs once until the next start clears playbackEnded, so the duration, tsEnd and end
     * callbacks together cannot finish a playback twice. It pushes state code 5 after handing off
     * to PlaybackCompletionHandler.
     */
    private fun finishPlayback() {
        if (playbackEnded) {
            return
        }
        playbackEnded = true
        showBufferWheel(false)
        playbackCompletionHandler.finishPlayback()
        playbackStateCode(5)
        playerListener?.onEnded(getCurrentHSStream())
    }

    private fun playAd() {
        viewModel.playAd()
        refreshControllers()
    }

    private fun startPlayback(autoPlay: Boolean) {
        viewModel.playVideo(autoPlay)
        refreshControllers()
    }

    /**
     * Records the new stream and channel first, so isAuthRequired and the loaders see them.
     * Without auth it restarts playback preparation, clears the stream events and loads content.
     */
    fun playVideo(
        stream: VideoStream?,
        position: Long,
        autoPlay: Boolean,
        startContext: String?,
        channel: Channel
    ) {
        Log.d("HSTvPlayer", "playVideo, startContext=$startContext")
        playVideoUseCase.updatePlayback(stream, position, startContext, channel)

        if (isAuthRequired()) {
            loadAdOrVideo()
            return
        }

        startPlaybackUseCase()
        playerCallbacks?.onEvent(null)

        loadVideo(autoPlay)
    }

    fun getMediaController(): PlayerView? {
        return mediaController
    }

    /**
     * Releases the shared attached player. onDestroy calls this only when no other instance is
     * active.
     */
    fun releasePlayer() {
        progressCallbacks?.release()
    }

    /**
     * Can differ from currentStream, which is the stream at the position index.
     */
    fun getCurrentHSStream(): HSStream? = playerModel.getActiveStream()

    @JvmOverloads
    fun reloadVideo(autoPlay: Boolean, clearStats: Boolean = true) {
        Log.d("HSTvPlayer", "reloadVideo")
        reloadVideoUseCase(
            autoPlay,
            clearStats,
            { loadAdOrVideo() },
            { autoPlayVideo: Boolean, clearVideoStats: Boolean -> loadVideo(autoPlayVideo, clearVideoStats) }
        )
    }

    fun setPlayerListener(listener: PlayerEventListener?) {
        playerListener = listener
    }

    /**
     * Ignores a ratio equal to the last one, so repeated size reports do not reach the view model.
     * The default is used by play().
     */
    fun setAspectRatio(aspectRatio: Float = 1.7777778f) {
        if (this.aspectRatio == aspectRatio) {
            return
        }
        this.aspectRatio = aspectRatio
        viewModel.setAspectRatio(aspectRatio)
    }

    fun setAutoPlayOnResume(autoPlay: Boolean) {
        this.autoPlayOnResume = autoPlay
    }

    /**
     * Resets the layout to zero margins and full size.
     */
    fun setLayoutFlag() {
        layoutMarginLeft = 0
        layoutMarginTop = 0
        layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT
        layoutHeight = ViewGroup.LayoutParams.MATCH_PARENT
    }

    fun setInitialState() {
        Log.d("HSTvPlayer", "setInitialState")
        setLayoutFlag()
        onTimeTickReset()
        controlsAvailable = true
        titleAvailable = true
    }

    /**
     * Stores both controllers, then shows whichever one matches the current ad state.
     */
    fun setMediaController(controller: PlayerView?, adController: PlayerView?) {
        Log.d("HSTvPlayer", "setMediaController")
        contentMediaController = controller
        adMediaController = adController
        updateCurrentMediaController()
    }

    fun setQueueListener(listener: StreamTrackingManager.UrlCallback?) {
        queueListener = listener
    }

    fun setPlayerPaused(paused: Boolean) {
        progressCallbacks?.let { if (paused) it.pause() else it.play() }
    }

    /**
     * Hiding always wins: it cancels any pending delayed show. A delayed show replaces an earlier
     * pending one and appears after 500 ms on the main thread unless hidden first. An undelayed
     * show appears at once.
     */
    fun showBufferWheel(show: Boolean, delayed: Boolean = false) {
        Log.d("HSTvPlayer", "showBufferWheel $show, delayed $delayed")
        if (show == false) {
            binding.bufferWheel.visibility = View.GONE
            bufferWheelJob?.cancel()
        } else if (delayed) {
            bufferWheelJob?.cancel()
            bufferWheelJob = CoroutineScope(Dispatchers.Main).launch {
                delay(500)
                binding.bufferWheel.visibility = View.VISIBLE
            }
        } else {
            binding.bufferWheel.visibility = View.VISIBLE
        }
    }

    fun setSubtitlesVisible(visible: Boolean) {
        binding.subtitleView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Entry point after the view exists. It resets layout and sizing, starts the state collectors,
     * prepares subtitles, the debug overlay, player callbacks and pager, registers the tracking
     * callbacks, starts playback preparation and loads content. The playlist id is kept from the
     * current channel when one exists.
     */
    fun play(autoPlay: Boolean) {
        val currentChannel = ModelController.getInstance().currentChannel
        if (currentChannel != null) {
            playlistId = currentChannel.playlistId
        }

        // set player to initial state
        setInitialState()

        // initialize state listeners
        initStateListeners()

        // set subtitles
        setupHeadersLayout()
        setupVideoInfo()
        setupPlayerListeners()
        setupVideoPager()
        setAspectRatio()

        setPlayerListenersUseCase.setPlayerListeners(paramsProvider, urlCallback, adsCallback)
        startPlaybackUseCase()

        loadVideo(autoPlay)
    }

    /**
     * False when there is no current stream.
     */
    fun isLiveChannel(): Boolean = currentStream?.streamType == HSStream.LIVE

    fun isFullscreen(): Boolean = playerFeatures.isVisible

    fun updateFullscreenSize() {
        applyFullscreen(isFullscreen() && !isAdPlaying())
    }

    /**
     * States 1, 2 and 3 count as playing. No attached player, or any other state, counts as not
     * playing.
     */
    fun isPlaying(): Boolean {
        val state = progressCallbacks?.getPlaybackState()
        return state == 2 || state == 3 || state == 1
    }

    fun applyFullscreen(isFullscreen: Boolean) {
        updateFullscreenTvSize(isFullscreen)
    }

    fun isAdPlaying(): Boolean = playerModel.hasAd()

    /**
     * Fullscreen content uses the stored sizes. Otherwise, including during ads, the controller
     * and subtitle height use displayDimensions with value 0.
     */
    fun updateControllersSize() {
        if (isFullscreen() && !isAdPlaying()) {
            mediaController?.onVideoSizeChanged(progressValue, progressMax)
            setPlayerHeight(progressMax)
        } else {
            mediaController?.onVideoSizeChanged(0, displayDimensions)
            setPlayerHeight(displayDimensions)
        }
    }

    fun setChannel(channel: Channel?, lastWatched: Boolean) {
        if (channel != null) {
            mediaController?.setChannel(channel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d("PlayerFragmentLifecycle", "onCreate()")
        super.onCreate(savedInstanceState)
        // Only a create without saved state counts as the first create that onResume checks.
        firstCreate = savedInstanceState == null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d("PlayerFragmentLifecycle", "onCreateView")
        binding = VideoBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Logs the exit watch event before leaving the shared active count, and releases the shared
     * player only when this was the last active instance.
     */
    override fun onDestroy() {
        Log.d("PlayerFragmentLifecycle", "onDestroy()")
        releasePlaybackState()
        playerModel.decrementActiveCount()
        if (playerModel.activeCount == 0) {
            releasePlayer()
        }
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        Log.d("PlayerFragmentLifecycle", "onDetach()")
    }

    override fun onPause() {
        Log.d("PlayerFragmentLifecycle", "onPause()")
        firstCreate = false
        // Does nothing extra in picture-in-picture (API N and above) or when the player is already
        // paused. With background playback, it pauses only if the activity refuses visible-behind.
        // Otherwise it pauses through the view model. Both pause paths save the watched time and
        // set fragmentPaused for onResume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && requireActivity().isInPictureInPictureMode || isPlayerPausedNow()) {
            super.onPause()
            return
        }
        if (backgroundPlaybackEnabled && activity != null) {
            if (!requireActivity().requestVisibleBehind(true)) {
                fragmentPaused = true
                progressCallbacks?.pause()
                pauseSession()
            }
        } else {
            fragmentPaused = true
            viewModel.pause()
            pauseSession()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        Log.d("PlayerFragmentLifecycle", "onResume, fragmentPaused=$fragmentPaused, autoPlayOnResume=$autoPlayOnResume")

        // Nothing is reloaded while the ad controller is shown. After a pause it reloads;
        // otherwise it reloads only when this is not the first create and the player is not
        // playing.
        if (mediaController == adMediaController) {
            return
        }
        if (fragmentPaused) {
            fragmentPaused = false
            reloadVideo(autoPlayOnResume)
        } else if (!firstCreate && isNotPlaying()) {
            reloadVideo(autoPlayOnResume)
        }
    }

    override fun onStop() {
        Log.d("PlayerFragmentLifecycle", "onStop()")
        fragmentPaused = true
        super.onStop()
    }

    /**
     * Called by a fragment controller registered in addMediaController, so it gets the same setup
     * a View controller gets when it is added.
     */
    override fun onPlayerAttached(mediaController: ChannelPlayer) {
        Log.d("HSTvPlayer", "onMediaControllerCreated")
        setupMediaController(mediaController)
    }

    fun setControllerPaused(paused: Boolean) {
        // Pushes code 4 for paused or 1 for playing to the controller only; the player itself is
        // untouched.
        mediaController?.setPlaybackState(if (paused) 4 else 1)
    }

    fun releasePlaybackState() {
        // A streamIndex of -1 means nothing was played, so no exit event or watch event is logged.
        if (playerModel.streamIndex == -1) {
            return
        }
        playerCallbacks?.onError("exit")
        watchEventLogger.onWatchEvent()
    }

    fun reportStream(stream: HSStream?, videoId: String?, code: Int) {
        // Logs the parse error and then uploads the app logs.
        parseErrorLogger.logParseError(stream, videoId, code)
        AppLogger.uploadLogs()
    }

    fun setFullscreen(fullscreen: Boolean) {
        mediaController?.setFullscreen(fullscreen)
    }

    fun setMediaActionListener(listener: PlayerView.MediaActionListener?) {
        mediaActionListener = listener
    }

    fun restartPlayback() {
        // Saves the watched time, then reloads with autoplay and cleared stats.
        pauseSession()
        reloadVideo(true)
    }

    fun setBackgroundPlaybackEnabled(isEnabled: Boolean) {
        backgroundPlaybackEnabled = isEnabled
    }

    /**
     * Like the onPause path, but it pauses the player directly and always sets fragmentPaused, so
     * the next onResume reloads.
     */
    fun pauseFragment() {
        fragmentPaused = true
        progressCallbacks?.pause()
        pauseSession()
    }

    companion object {
        /**
         * Internal accessors to the view model and binding for code in this module, such as the
         * VideoPagerContent set in setupVideoPager. The binding accessor fails if onCreateView has
         * not run yet.
         */
        internal fun viewModelOf(fragment: HSTvVideoPlayerFragment): VideoViewModel = fragment.viewModel

        internal fun bindingOf(fragment: HSTvVideoPlayerFragment): VideoBinding = fragment.binding
    }
}
