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
import player3.ProgressUpdater
import player3.VideoPlayer
import pf.AdsController
import pf.AdsControllerHelper
import analytics3.AnalyticsTracker
import player.viewmodel.VideoViewModel
import app.logging.AppLogger
import app.playback.usecase.AdTrackingParams
import app.playback.usecase.LoadAdUseCase
import app.playback.usecase.LoadVideoUseCase
import app.playback.usecase.PlayVideoUseCase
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
import device.DebugSettings
import player4.ChannelPlayer
import player4.PlayerEventListener
import player4.PlayerView
import app.playback2.ChannelState
import app.playback2.ForegroundState
import app.playback2.PlaybackState
import ads.tracking.AdsEvents
import ads.tracking.StreamEventListener

/**
 * Hosts the video player UI. Playback, channel, ad queue, analytics and foreground state all live
 * in shared singletons reached through the getters below. This fragment keeps only layout and
 * controller state.
 */
class HSTvVideoPlayerFragment : Fragment(), ChannelPlayer.Listener {

    private var startupTimeMs: Long = 0
    private var contentMediaController: PlayerView? = null
    private var adMediaController: PlayerView? = null
    private var mediaController: PlayerView? = null
    private var playerListener: PlayerEventListener? = null
    private var mediaActionListener: PlayerView.MediaActionListener? = null
    private var queueListener: AdsEvents.UrlCallback? = null
    private var playlistId: String? = null
    private var backgroundPlaybackEnabled: Boolean = false
    private var fragmentPaused: Boolean = false
    private var playbackEnded: Boolean = false
    private var firstCreate: Boolean = false
    private var layoutMarginTop: Int = 0
    private var layoutMarginLeft: Int = 0
    private var progressValue: Int = 0
    private var progressMax: Int = 0
    private var bufferWheelJob: Job? = null
    private lateinit var binding: VideoBinding
    private var aspectRatio: Float = 0f
    private var debugInfoEnabled: Boolean = true
    private var tsEndCheckEnabled: Boolean = true
    private var autoPlayOnResume: Boolean = true
    private var layoutWidth: Int = ViewGroup.LayoutParams.MATCH_PARENT
    private var layoutHeight: Int = ViewGroup.LayoutParams.MATCH_PARENT
    private var controlsAvailable: Boolean = true
    private var titleAvailable: Boolean = true

    /**
     * Lazy because the conversion needs the activity, which is present only after attach.
     */
    private val displayDimensions: Int by lazy {
        StringHelper.toPixels("897px", activity)
    }

    /**
     * Each instance counts itself at construction, and onDestroy releases the shared player only
     * when the count returns to 0. An instance that never reaches onDestroy keeps the player
     * alive. This runs before later declarations are initialized, which is fine because
     * playerModel is a getter with no backing field.
     */
    init {
        playerModel.incrementPlayerCount()
    }

    private val playerAdsController: AdsController by lazy {
        AdsController(playerModel, AdsControllerHelper(playerModel))
    }
    private val viewModel: VideoViewModel by viewModels { VideoViewModel.Factory }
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
    private val watchEventLogger: WatchEventLogger by lazy {
        WatchEventLogger(
            trackVideoSwitchedEvent,
            trackAdSwitchedEvent,
            logAnalyticsVideoSwitchedEvent,
            logPlaylistIdNullBeforeWatchEvent,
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
    private val playVideoUseCase: PlayVideoUseCase by lazy {
        PlayVideoUseCase(
            setVideoEndContextUseCase,
            watchEventLogger,
            setCurrentPlayingVideoAndChannelUseCase,
            playerModel,
            channelState,
            playerSession
        )
    }

    /**
     * Local handling always runs first, then the external listener, if any, is told.
     */
    private val mediaActionHandler = object : PlayerView.MediaActionListener {
        override fun onActionBack() {
            mediaActionListener?.onActionBack()
        }

        // Fullscreen state is stored, tracked and forwarded before layouts are recomputed.
        override fun onActionFullScreen(fullscreen: Boolean, requestedOrientation: Boolean) {
            Log.d("HSTvPlayer", "onActionFullScreen, fullscreen: $fullscreen")
            playerFeatures.setFullscreen(fullscreen)
            if (fullscreen) {
                playerCallbacks?.trackEvent("fullscreen")
            } else {
                playerCallbacks?.trackEvent("exitFullscreen")
            }
            mediaActionListener?.onActionFullScreen(fullscreen, requestedOrientation)
            refreshControllers()
        }

        override fun onActionPause() {
            Log.d("HSTvPlayer", "onActionPause")
            viewModel.pause()
            mediaActionListener?.onActionPause()
            playerCallbacks?.onPauseRequested()
        }

        // A live stream that is not showing an ad is reloaded with autoplay and cleared stats
        // instead of being resumed.
        override fun onActionPlay() {
            if (isLiveChannel() && !isAdPlaying()) {
                reloadVideo(true, true)
            } else {
                viewModel.resume()
            }
            mediaActionListener?.onActionPlay()
        }

        // The listener is told of play even when no ad is present to start.
        override fun onActionPlayAd() {
            if (isAdPlaying() && playerModel.getCurrentAd().value != null) {
                viewModel.playAd()
            }
            mediaActionListener?.onActionPlay()
        }

        // Seeking is ignored during ads. The target is clamped to 0..durationMs: with a 60000 ms
        // stream, -500 becomes 0 and 75000 becomes 60000. The progress bar is moved before seekTo
        // so it jumps at once.
        override fun onActionSeek(position: Long) {
            if (isAdPlaying()) {
                return
            }
            val player = progressCallbacks

            // With no player the left side is null, which differs from INVALID_TIME. In that case
            // only the listener hears about the clamped position.
            if (player?.getCurrentPosition() != HSStream.INVALID_TIME && currentStream != null) {
                val stream = currentStream ?: return
                var newPosition = position

                if (newPosition < 0) {
                    newPosition = 0
                } else if (newPosition > stream.durationMs) {
                    newPosition = stream.durationMs
                }

                if (player != null) {
                    mediaController?.updateProgress(newPosition, player.getBufferedPosition(), player.getBufferedPercentage())
                    player.seekTo(newPosition)
                }
                mediaActionListener?.onActionSeek(newPosition)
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

        override fun onActionVideoSelected(stream: VideoStream) {
            mediaActionListener?.onActionVideoSelected(stream)
        }

        override fun onActionTagSelected(tag: Tag) {
            mediaActionListener?.onActionTagSelected(tag)
        }
    }

    private val playerEventHandler = object : VideoPlayer.Listener {
        // startupTimeMs is stamped in onVideoPreparing. Preparing at 10000 and ready at 10750
        // records 750 ms. Resetting to 0 means only the first ready after a prepare is measured.
        private fun updateStartupTime() {
            if (startupTimeMs != 0L) {
                currentStream?.startupTime = System.currentTimeMillis() - startupTimeMs
            }
            startupTimeMs = 0
        }

        override fun onVideoLoaded() {
            mediaController?.onVideoLoaded()
        }

        override fun onVideoReady() {
            updateStartupTime()
        }

        override fun onVideoBuffering() {
            AppLogger.debug("HSTvPlayer", "onVideoBuffering")
            showBufferWheel(true)
            playbackStateCode(3)
            playerListener?.onBuffering(getCurrentHSStream())
        }

        override fun onVideoIdle() {
            AppLogger.debug("HSTvPlayer", "onVideoIdle")
            showBufferWheel(false)
            playbackStateCode(0)
            playerListener?.onIdle(getCurrentHSStream())
        }

        override fun onVideoStarted() {
            AppLogger.debug("HSTvPlayer", "onVideoStarted")
            startupEventLogger.logStartup()
            // Re-arms finishPlayback for the next video.
            playbackEnded = false
            showBufferWheel(false)
            binding.mediaControllerContainer.background = null
            playerCallbacks?.trackEvent("start")
            playbackStateCode(1)
            playerListener?.onStarted(getCurrentHSStream())
        }

        override fun onVideoError(error: Exception, errorCode: Int) {
            AppLogger.error("HSTvPlayer", "onVideoError, errorCode $errorCode", error)
            showBufferWheel(false)
            val params = HashMap<String, String>()
            params["[ERRORCODE]"] = errorCode.toString()
            playerCallbacks?.trackEventWithMacros("error", params)
            playbackStateCode(6)
            playerListener?.onError(getCurrentHSStream(), error, errorCode)
        }

        override fun onVideoPreparing() {
            AppLogger.debug("HSTvPlayer", "onVideoPreparing")
            startupTimeMs = System.currentTimeMillis()
            // The wheel appears only if no other state hides it within 500 ms.
            showBufferWheel(true, true)
            playbackStateCode(2)
            playerListener?.onPreparing(getCurrentHSStream())
        }

        override fun onVideoPaused() {
            AppLogger.debug("HSTvPlayer", "onVideoPaused")
            showBufferWheel(false)
            playerCallbacks?.trackEvent("pause")

            // On live streams a pause ends the tracked watch and clears the stream events.
            // onLiveStreamRestarted registers them again.
            if (isLiveChannel()) {
                videoEndTracker.trackEnd()
                playerCallbacks?.setEvents(null)
            }

            playbackStateCode(4)
            playerListener?.onPaused(getCurrentHSStream())
        }

        // Ads update the ad position. Content updates its own stream, and the UI and debug info
        // are refreshed on every tick.
        override fun onVideoProgress(position: Long, bufferedPosition: Long, bufferedPercentage: Int) {
            onProgressState(position, bufferedPosition, bufferedPercentage)
            updateVideoInfo()

            if (isAdPlaying()) {
                playerModel.updateAdPosition(position)
            } else {
                currentStream?.let {
                    playPosition(it, position)
                }
            }

            val stream = getCurrentHSStream() ?: return

            // Non-live content ends once position passes duration by 1000 ms: a 120000 ms stream
            // finishes at 121000. This covers players that never report an end.
            if (stream.streamType != HSStream.LIVE && position >= stream.durationMs + 1000) {
                // Both end paths go through finishPlayback, whose playbackEnded guard makes repeat
                // calls no-ops.
                finishPlayback()
            } else {
                checkNextVideoTrigger(position)
            }

            playerCallbacks?.onProgress(stream.watchedTimeMs)
            playerListener?.onProgress(stream, position, bufferedPosition, bufferedPercentage)
        }

        override fun onVideoEnded() {
            AppLogger.debug("HSTvPlayer", "onVideoEnded")
            finishPlayback()
        }

        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            // A 1920x1080 frame gives 1.7777778.
            setAspectRatio(width * 1f / height)
        }

        override fun onVideoStateChanged() {
            AppLogger.debug("HSTvPlayer", "onVideoStateChanged")
            updateVideoInfo()
        }

        // A restarted live stream starts fresh stats and event tracking on the same stream.
        override fun onLiveStreamRestarted() {
            if (isLiveChannel() && !isAdPlaying()) {
                currentStream?.let {
                    it.clearStats()
                    playerCallbacks?.setEvents(it.events)
                    playerCallbacks?.restart()
                }
            }
        }

        override fun onVideoPlaying() {
            AppLogger.debug("HSTvPlayer", "onVideoPlaying")
            showBufferWheel(false)
            binding.mediaControllerContainer.background = null
            playbackStateCode(1)
            playerListener?.onPlaying(getCurrentHSStream())
        }

        // Live channels prepare playback again whenever the video changes.
        override fun onVideoChanged() {
            playerModel.onVideoChanged()
            if (isLiveChannel()) {
                startPlaybackUseCase.prepare()
            }
        }

        override fun onVideoResumed() {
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
     * These adapters route ad service callbacks into the fragment's own handlers.
     */
    private val paramsProvider = AdsEvents.ParamsProvider { adTrackingParams.getParams() }
    private val adsCallback = AdsEvents.AdsCallback { list -> onListLoadedInternal(list) }
    private val urlCallback = AdsEvents.UrlCallback { list -> onListChangedInternal(list) }

    /**
     * These getters look up the singletons on every access, so the fragment never holds a stale
     * reference.
     */
    private val channelState: ChannelState get() = ChannelState.getInstance()
    private val playerCallbacks: StreamEventListener? get() = playerModel.getStreamEventListener()
    private val progressCallbacks: VideoPlayer? get() = playerModel.getVideoPlayer()
    private val playerModel: PlaybackState get() = PlaybackState.getInstance()
    private val currentStream: VideoStream? get() = playerModel.getCurrentVideo()
    private val adQueue: AdQueue get() = AdQueue.getInstance()
    private val playerSession: AnalyticsTracker get() = AnalyticsTracker.getInstance()
    private val playerFeatures: ForegroundState get() = ForegroundState.getInstance()

    private fun isNextVideo(): Boolean {
        val channel = channelState.getCurrentChannel()
        return channel?.getNextVideo() != null
    }

    private fun isPrevVideo(): Boolean {
        val channel = channelState.getCurrentChannel()
        return channel?.getPrevVideo() != null
    }

    /**
     * Views are removed from the container and fragments are detached, so they can be attached
     * again later. An IllegalStateException from the commit is logged and ignored.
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
     * Nothing changes while the activity is finishing. Passing the controller already in place
     * only refreshes its stream and state, without re-adding it.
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
     * With saveMargins false the existing margins are left untouched.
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
        mediaController?.updateProgress(position, bufferedPosition, bufferedPercentage)
    }

    private fun playbackStateCode(playbackState: Int) {
        mediaController?.setPlaybackState(playbackState)
    }

    /**
     * Progress range restarts at 0..displayDimensions.
     */
    private fun onTimeTickReset() {
        progressValue = 0
        progressMax = displayDimensions
    }

    private fun setupPlayerListeners() {
        playerAdsController.bind(playerEventHandler, binding.subtitleView)
    }

    private fun setupHeadersLayout() {
        binding.subtitleView.setUserDefaultStyle()
        binding.subtitleView.setUserDefaultTextSize()
        setSubtitlesVisible(Settings.getBoolValue(activity, "CLOSED_CAPTIONS", false))
    }

    private fun setupVideoInfo() {
        binding.videoInfoLayout.root.visibility =
            if (debugInfoEnabled && DebugSettings.isDebugMode())
                View.VISIBLE
            else
                View.GONE
    }

    private fun setupVideoPager() {
        val pager = binding.videoPager
        pager.isFocusable = false
        pager.isFocusableInTouchMode = false
        pager.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        pager.setContent {
            VideoPagerContent(this@HSTvVideoPlayerFragment)()
        }
    }

    private fun isAuthRequired(): Boolean {
        return !User.getInstance().isPremiumActive() &&
            playerModel.shouldShowPreroll() &&
            playerModel.getCurrentVideo()?.hasAuthRequestor() != true
    }

    /**
     * A tsEndMs above 0 ends content early at that position, for example at 90000 ms of a longer
     * stream. Ads are never cut this way.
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
     * Any ad change, video position change or channel update re-picks the controller. These
     * collectors run until the fragment's lifecycle is destroyed.
     */
    private fun initStateListeners() {
        lifecycleScope.launch {
            playerModel.getCurrentAd().collect { ad ->
                setCurrentMediaController(if (ad != null) adMediaController else contentMediaController)
            }
        }
        lifecycleScope.launch {
            playerModel.getCurrentVideoPosition().collect {
                updateCurrentMediaController()
            }
        }
        lifecycleScope.launch {
            channelState.getChannelUpdates().collect {
                updateCurrentMediaController()
            }
        }
    }

    private fun pauseSession() {
        playerModel.saveSession()
    }

    private fun setPlayerControlsSettings(controller: PlayerView) {
        controller.setPlayerControlsAvailability(controlsAvailable)
        controller.setVideoTitleAvailability(titleAvailable)
        controller.updateLayout(progressValue, progressMax)
    }

    private fun refreshControllers() {
        updateFullscreenSize()
        updateControllersSize()
    }

    /**
     * With no player, the state counts as paused.
     */
    private fun isPlayerPausedNow(): Boolean = progressCallbacks?.isPaused() ?: true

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

    /**
     * With no player, the state counts as not playing.
     */
    private fun isNotPlaying(): Boolean {
        return !(progressCallbacks?.isActive() ?: false)
    }

    /**
     * An ad, when the use case queues one, always plays before content.
     */
    private fun loadAdOrVideo() {
        if (loadAdUseCase.loadAd()) {
            playAd()
        } else {
            loadVideo(true)
        }
    }

    /**
     * Example: a height of 500 sets the subtitle view to 584, leaving room for the controls.
     */
    private fun setPlayerHeight(height: Int) {
        val controlsHeight = 84
        val layoutParams = binding.subtitleView.layoutParams
        layoutParams.height = height + controlsHeight
    }

    /**
     * Shown only for a present player whose playback state is not 0.
     */
    private fun updateVideoInfo() {
        if (debugInfoEnabled) {
            val player = progressCallbacks
            if (player == null || player.getPlaybackState() != 0) {
                val currentPlayer = progressCallbacks ?: return
                val state = "STATE=" + currentPlayer.getStateName()
                val playbackId = "PLB_ID=" + playerModel.getPlaybackId()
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
     * Invalid state stops here before stats are touched. Stats are cleared by default so a reload
     * starts counting afresh.
     */
    private fun loadVideo(autoPlay: Boolean, clearStats: Boolean = true) {
        Log.d("HSTvPlayer", "loadVideo, autoplay $autoPlay, clearStats $clearStats")
        val isValid = loadVideoUseCase.isValid(playerListener)
        Log.d("HSTvPlayer", "loadVideo, isValid $isValid")
        if (!isValid) {
            return
        }

        updateStatsUseCase.update(clearStats)

        startPlayback(autoPlay)
    }

    /**
     * Live streams add one progress interval per tick to playbackTime, since their position does
     * not map to watched time. Non-live streams record the position.
     */
    private fun playPosition(stream: VideoStream, position: Long) {
        if (isLiveChannel()) {
            stream.playbackTime = stream.playbackTime + ProgressUpdater.getIntervalMs()
        } else {
            stream.lastPlayerPosition = position
        }
    }

    /**
     * Views are added to the container directly. Only fragments that are also ChannelPlayer are
     * handled: a detached one is re-attached, and any other goes through b with the container id.
     * Commit failures are logged and ignored.
     */
    private fun addMediaController(controller: PlayerView?) {
        if (controller == null) {
            return
        }
        if (controller is View) {
            binding.mediaControllerContainer.addView(controller as View)
            setupMediaController(controller)
        } else if (controller is Fragment && controller is ChannelPlayer) {
            controller.setListener(this)
            val fragment = controller as Fragment
            if (fragment.isDetached) {
                try {
                    childFragmentManager.beginTransaction().attach(fragment).commit()
                } catch (e: IllegalStateException) {
                    Log.d("HSTvPlayer", Log.getStackTraceString(e))
                }
            } else {
                try {
                    childFragmentManager.beginTransaction().add(R.id.media_controller_container, fragment)
                        .commit()
                } catch (e: IllegalStateException) {
                    Log.d("HSTvPlayer", Log.getStackTraceString(e))
                }
            }
        }
    }

    /**
     * With no current stream, the channel's video at the current position is shown instead. Player
     * state and progress are copied so the new controller matches playback immediately.
     */
    private fun setupMediaController(controller: PlayerView?) {
        if (controller == null) {
            return
        }

        if (isAdPlaying()) {
            controller.setStream(playerModel.getCurrentAd().value, isPrevVideo(), isNextVideo())
        } else {
            var stream = currentStream
            if (stream == null) {
                val channel = channelState.getCurrentChannel()
                stream = channel?.getVideoAtPosition(playerModel.getCurrentVideoPosition().value)
            }
            if (stream != null) {
                controller.setStream(stream, isPrevVideo(), isNextVideo())
            }
        }

        controller.setMediaActionListener(mediaActionHandler)

        val player = progressCallbacks
        if (player != null) {
            controller.setPlaybackState(player.getPlaybackState())
            controller.updateProgress(player.getCurrentPosition(), player.getBufferedPosition(), player.getBufferedPercentage())
        }

        setPlayerControlsSettings(controller)
    }

    /**
     * A null or empty list adds nothing to the queue.
     */
    private fun onListLoadedInternal(list: List<Ad>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        lifecycleScope.launch {
            AdQueue.getInstance().addAds(list)
        }
    }

    private fun onListChangedInternal(list: List<String>?) {
        queueListener?.onResult(list)
    }

    private fun finishPlayback() {
        // Guards against the several end triggers firing for one video.
        if (playbackEnded) {
            return
        }
        playbackEnded = true
        showBufferWheel(false)
        playbackCompletionHandler.onPlaybackCompleted()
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
     * The use case runs first so the current video is set before isAuthRequired reads it. On the
     * auth path, events are not cleared and prepare is skipped.
     */
    fun playVideo(
        stream: VideoStream?,
        position: Long,
        autoPlay: Boolean,
        startContext: String?,
        channel: Channel
    ) {
        Log.d("HSTvPlayer", "playVideo, startContext=$startContext")
        playVideoUseCase.execute(stream, position, startContext, channel)

        if (isAuthRequired()) {
            loadAdOrVideo()
            return
        }

        startPlaybackUseCase.prepare()
        playerCallbacks?.setEvents(null)

        loadVideo(autoPlay)
    }

    fun getMediaController(): PlayerView? {
        return mediaController
    }

    fun releasePlayer() {
        progressCallbacks?.release()
    }

    fun getCurrentHSStream(): HSStream? = playerModel.getCurrentStream()

    /**
     * Gives Java callers an overload without clearStats.
     */
    @JvmOverloads
    fun reloadVideo(autoPlay: Boolean, clearStats: Boolean = true) {
        Log.d("HSTvPlayer", "reloadVideo")
        reloadVideoUseCase.reload(
            autoPlay,
            clearStats,
            { loadAdOrVideo() },
            { autoPlayVideo, clearVideoStats -> loadVideo(autoPlayVideo, clearVideoStats) }
        )
    }

    fun setPlayerListener(listener: PlayerEventListener?) {
        playerListener = listener
    }

    /**
     * The default is 16:9. An unchanged value is not sent to the view model again.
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

    fun setMediaController(controller: PlayerView?, adController: PlayerView?) {
        Log.d("HSTvPlayer", "setMediaController")
        contentMediaController = controller
        adMediaController = adController
        updateCurrentMediaController()
    }

    fun setQueueListener(listener: AdsEvents.UrlCallback?) {
        queueListener = listener
    }

    fun setPlayerPaused(paused: Boolean) {
        progressCallbacks?.setPaused(paused)
    }

    /**
     * Any hide cancels a pending delayed show. Each delayed show replaces the previous job. The
     * job runs on its own Main scope, not tied to the fragment lifecycle.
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
     * Order matters: state is reset and listeners are wired before the first loadVideo. The
     * playlist id keeps its previous value when no channel is current.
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

        // Ad callbacks must be registered before playback is prepared and loaded.
        setPlayerListenersUseCase.setListeners(paramsProvider, urlCallback, adsCallback)
        startPlaybackUseCase.prepare()

        loadVideo(autoPlay)
    }

    fun isLiveChannel(): Boolean = currentStream?.streamType == HSStream.LIVE

    fun isFullscreen(): Boolean = playerFeatures.isFullscreen()

    fun updateFullscreenSize() {
        applyFullscreen(isFullscreen() && !isAdPlaying())
    }

    fun isPlaying(): Boolean {
        val state = progressCallbacks?.getPlaybackState()
        // Playback states 1, 2 and 3 all count as playing.
        return state == 2 || state == 3 || state == 1
    }

    fun applyFullscreen(isFullscreen: Boolean) {
        updateFullscreenTvSize(isFullscreen)
    }

    fun isAdPlaying(): Boolean = playerModel.isAdPlaying()

    /**
     * Fullscreen content uses the saved progress range. Otherwise the controls span
     * 0..displayDimensions.
     */
    fun updateControllersSize() {
        if (isFullscreen() && !isAdPlaying()) {
            mediaController?.updateLayout(progressValue, progressMax)
            setPlayerHeight(progressMax)
        } else {
            mediaController?.updateLayout(0, displayDimensions)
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
        // True only for a fresh create with no saved state. onPause clears it, so only the very
        // first resume skips the not-playing reload.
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
     * The exit is logged before the count drops. Only the last remaining player fragment releases
     * the shared player.
     */
    override fun onDestroy() {
        Log.d("PlayerFragmentLifecycle", "onDestroy()")
        releasePlaybackState()
        playerModel.decrementPlayerCount()
        if (playerModel.getPlayerCount() == 0) {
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
        // && binds tighter than ||, so a paused player alone is enough to skip the rest. In
        // picture-in-picture (API 24+) or when already paused, nothing is stopped and no session
        // is saved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && requireActivity().isInPictureInPictureMode || isPlayerPausedNow()) {
            super.onPause()
            return
        }
        // When requestVisibleBehind returns true, playback keeps running and fragmentPaused stays
        // false, so onResume will not reload. When it returns false, the player is stopped and the
        // session saved.
        if (backgroundPlaybackEnabled && activity != null) {
            if (!requireActivity().requestVisibleBehind(true)) {
                fragmentPaused = true
                progressCallbacks?.stop()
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

        // While the ad controller is the current one, resuming never reloads content.
        if (mediaController == adMediaController) {
            return
        }
        // A pause recorded by onPause, onStop or pauseFragment forces a reload. Otherwise a reload
        // happens only after the first create, and only when the player is not active.
        if (fragmentPaused) {
            fragmentPaused = false
            reloadVideo(autoPlayOnResume)
        } else if (!firstCreate && isNotPlaying()) {
            reloadVideo(autoPlayOnResume)
        }
    }

    override fun onStop() {
        Log.d("PlayerFragmentLifecycle", "onStop()")
        // Marks the fragment paused even when onPause returned early, so the next onResume
        // reloads.
        fragmentPaused = true
        super.onStop()
    }

    override fun onMediaControllerCreated(mediaController: ChannelPlayer) {
        Log.d("HSTvPlayer", "onMediaControllerCreated")
        setupMediaController(mediaController)
    }

    fun setControllerPaused(paused: Boolean) {
        mediaController?.setPaused(paused)
    }

    fun releasePlaybackState() {
        // A playback id of -1 means no playback to end, so no exit is logged twice.
        if (playerModel.getPlaybackId() == -1) {
            return
        }
        playerModel.endPlayback("exit")
        watchEventLogger.logExit()
    }

    fun reportStream(stream: HSStream?, videoId: String?, code: Int) {
        parseErrorLogger.logError(stream, videoId, code)
        AppLogger.flush()
    }

    fun setFullscreen(fullscreen: Boolean) {
        mediaController?.setFullscreen(fullscreen)
    }

    fun setMediaActionListener(listener: PlayerView.MediaActionListener?) {
        mediaActionListener = listener
    }

    fun restartPlayback() {
        pauseSession()
        reloadVideo(true)
    }

    fun setBackgroundPlaybackEnabled(isEnabled: Boolean) {
        backgroundPlaybackEnabled = isEnabled
    }

    fun pauseFragment() {
        fragmentPaused = true
        progressCallbacks?.stop()
        pauseSession()
    }

    companion object
}
