/*
 * Full-screen, D-pad-driven video controller layer. It inflates its own button layout, turns key
 * presses and joystick motion into focus moves, seeks and play/pause requests, and forwards those
 * requests to a PlayerView.MediaActionListener rather than driving a player itself. Incoming calls
 * (setPlaybackState, onProgress, playStream, setChannel) update a playing flag held in a
 * StateFlow, the seek bar and the bound stream. setBuffering shows or hides the controller and
 * arms a five-second auto-hide timer. An optional overlay webview can veto showing the controller
 * and also receives seeks, keys and visibility changes. Toasts, extra views and the like/dislike
 * focus hooks come from subclass overrides.
 */
package com.telmerio.android.tv.ui.mediacontrollers

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.TagsAdapter
import app.device.DateUtils
import app.device.KeyUtils
import utils.MotionEventUtils
import app.device.RepeatAction
import app.playback2.ChannelState
import app.playback2.ForegroundState
import app.player.databinding.FsVideoControllerBinding
import app.tags.ActionListener
import app.tags.TagCallback
import analytics3.AnalyticsTracker
import analytics3.PlaybackEventListener
import com.telmerio.android.common.model.account.Settings
import com.telmerio.android.common.model.content.Channel
import com.telmerio.android.common.model.content.Tag
import com.telmerio.android.common.model.content.video.HSStream
import com.telmerio.android.common.model.content.video.VideoStream
import com.elvivo.newsnation.R
import callback.ResultCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import metrics.MediaControllerAnalytics
import player.AdPlayerControl
import player4.PlayerView
import java.util.Locale

abstract class FsVideoMediaControllerBase(context: Context) :
    RelativeLayout(context),
    PlayerView,
    View.OnClickListener,
    LifecycleOwner {
    /**
     * Receives every playback request (play, pause, seek, next, previous, quality, captions, tag
     * selection); while it is null those requests are silently dropped.
     */
    private var mediaActionListener: PlayerView.MediaActionListener? = null
    /**
     * Assigned only by loadChannelVideos from the channel repository; like and dislike requests go
     * through it and do nothing while it is null.
     */
    private var channel: Channel? = null

    private val mediaControllerAnalytics: MediaControllerAnalytics by lazy { MediaControllerAnalytics(javaClass.simpleName) }

    protected var binding: FsVideoControllerBinding? = null
    /**
     * Lazy because hoverListener and tagClickListener are declared further down. A plain
     * initializer would run before they exist, since Kotlin runs property initializers in
     * declaration order. The first access is setupTagsRecycler during init, when currentVideo is
     * still null, so the stream is supplied later through setVideoStream.
     */
    protected val tagsAdapter: TagsAdapter by lazy {
        TagsAdapter(currentVideo, tagsList, 1, hoverListener, tagClickListener)
    }
    private var currentVideo: VideoStream? = null
    /**
     * Used to pick between restarting the current video and going back: while it is null, a Prev
     * press always restarts.
     */
    private var prevVideo: VideoStream? = null
    /**
     * Hides the next button and next card while null, and is handed to the overlay together with
     * the current stream.
     */
    private var nextVideo: VideoStream? = null
    /**
     * Optional overlay that is asked before the controller appears and is told about seeks, key
     * presses, visibility and the end of playback; every use is null-checked.
     */
    private var overlaysWebview: AdPlayerControl? = null
    /**
     * Called after every onClick dispatch, including clicks on views that match no branch, but not
     * for play/pause, which has its own click lambda.
     */
    private var onButtonClickCallback: (() -> Unit)? = null

    /**
     * Main-thread handler shared by the auto-hide timer and the debounced progress report, so
     * removeCallbacks on it cancels only those runnables.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Started from handleKeyEvent when center is pressed while fast-forward has focus; each action
     * it runs calls forwardHoldAction. The three numbers are passed straight through to
     * RepeatAction.
     */
    private val forwardHoldHandler: RepeatAction = RepeatAction(
        1000,
        150,
        250,
    ) {
        forwardHoldAction()
    }
    /**
     * Counterpart of forwardHoldHandler for the rewind button; each action it runs calls
     * rewindHoldAction.
     */
    private val rewindHoldHandler: RepeatAction = RepeatAction(
        1000,
        150,
        250,
    ) {
        rewindHoldAction()
    }

    /**
     * Backs the lifecycle property and so lifecycleScope. It is never assigned in this class, yet
     * collectPlayPauseButton reads it during init. setupSubclassViews is the only step that runs
     * before that read, and reading a lateinit property before assignment throws.
     */
    protected lateinit var lifecycleRegistry: LifecycleRegistry

    /**
     * Getter rather than a stored field, so every read fetches the singleton again and always sees
     * its current channel.
     */
    private val channelsRepository: ChannelState
        get() = ChannelState.getInstance()

    private val analytics: PlaybackEventListener
        get() = AnalyticsTracker.getInstance()

    /**
     * Re-read on every access. While it is true the stream is treated as live whatever its type,
     * and both prev and next buttons are hidden.
     */
    private val enforceAtvLiveUi: Boolean
        get() = ForegroundState.instance.isActive

    private val tagsList: ArrayList<Tag> = ArrayList()

    /**
     * Handed to the tags adapter: a confirm dislikes the current video and a dismiss likes it,
     * both tagged with the source "hover press".
     */
    private val hoverListener = object : ActionListener {
        override fun onConfirm() {
            dislikeVideo("hover press")
        }

        override fun onDismiss() {
            likeVideo("hover press")
        }
    }

    /**
     * A chosen tag goes to the listener, then the tags list closes and focus returns to
     * play/pause.
     */
    private val tagClickListener =
        object : TagCallback {
            override fun onResult(tag: Tag) {
                mediaActionListener?.onTagSelected(tag)
                hideTagsView()
            }
        }

    /**
     * When false, controls stay hidden, key presses go to the overlay instead of opening the
     * controller, and the idle button toggles play/pause.
     */
    private var controlsAvailable: Boolean = true

    private var videoTitleEnabled: Boolean = true

    /**
     * Single source for whether the video plays; collectPlayPauseButton mirrors it into the
     * play/pause icon. It is separate from isPlaying(), which reports whether the controls are on
     * screen.
     */
    private var playingState = MutableStateFlow(false)

    /**
     * Result handler for one like or dislike request; it keeps the stream it was made for, which
     * can differ from currentVideo by the time the result arrives.
     */
    inner class VideoActionCallback(private val video: VideoStream) : ResultCallback<Void> {
        // Taken before the request changes the video's flags, so a failure can put them back.
        private val wasLiked = video.isLike()
        private val wasDisliked = video.isDislike()

        // On success the adapter redraws that stream. If the stream ends up disliked, the listener
        // is told to change stream, with currentVideo rather than the stream the request was made
        // for, and the tags list closes.
        override fun onSuccess(result: Void?) {
            tagsAdapter.refreshStream(video)
            if (video.isDislike()) {
                currentVideo?.let { mediaActionListener?.onStreamChanged(it) }
                hideTagsView()
            }
        }

        // Restores both flags from the snapshot, then resyncs both thumb buttons from
        // currentVideo.
        override fun onFailure(t: Throwable?) {
            video.setLike(wasLiked)
            video.setDislike(wasDisliked)
            updateLikeDislikeState()
        }
    }

    /**
     * The button state changes before the request is sent, so the UI reacts at once;
     * VideoActionCallback undoes the change if the request fails.
     */
    private fun dislikeVideo(source: String) {
        val video = currentVideo ?: return

        // The requested new state: true asks to dislike, false asks to remove an existing dislike.
        var tag = false

        // Already disliked: the press undoes it. A new dislike also clears the thumbs-up button,
        // because both can't be selected at once.
        if (video.isDislike()) {
            binding?.btnThumbsDown?.isSelected = false
            showToast(R.string.toast_remove_disliked_video)
        } else {
            binding?.btnThumbsDown?.isSelected = true
            binding?.btnThumbsUp?.isSelected = false
            tag = true
        }

        // Built before the request, so its snapshot holds the flags as they were before this
        // press.
        val callback = VideoActionCallback(video)
        channel?.dislikeVideo(tag, source, video, callback)
    }

    /**
     * Mirror of dislikeVideo. A press on a liked video unlikes it; otherwise it likes the video,
     * clears thumbs-down and shows a toast, with a different message the very first time.
     */
    private fun likeVideo(source: String) {
        val video = currentVideo ?: return

        var tag = false

        if (video.isLike()) {
            binding?.btnThumbsUp?.isSelected = false
            showToast(R.string.toast_unliked_video)
        } else {
            tag = true
            binding?.btnThumbsUp?.isSelected = true
            binding?.btnThumbsDown?.isSelected = false

            // The first-like check reads a stored flag, so the special toast appears once per
            // install. The flag is set before the toast is shown.
            if (isFirstLikeTime()) {
                val message = R.string.toast_liked_video_first_time
                markLikedFirstTime()
                showToast(message)
            } else {
                showToast(R.string.toast_liked_video)
            }
        }

        val callback = VideoActionCallback(video)
        channel?.likeVideo(tag, source, video, callback)
    }

    /**
     * The flag defaults to false, so this returns true until markLikedFirstTime has stored true.
     */
    private fun isFirstLikeTime(): Boolean {
        var firstTime = Settings.getBoolValue(context, "liked_video_for_first_time", false)
        return !firstTime
    }

    private fun markLikedFirstTime() {
        Settings.setBoolValue(context, "liked_video_for_first_time", true)
    }

    /**
     * True when focus is anywhere inside the tags list or the four control containers.
     * setPlayerControlsAvailability uses it to move focus off controls that are being disabled.
     */
    private fun hasControlsFocus(): Boolean {
        val b = binding ?: return false

        return listOf(
            b.tagsRecyclerView,
            b.fsVideoScrubberControlsContainer,
            b.playbackButtonsContainer,
            b.leftButtonsContainer,
            b.rightButtonsContainer
        ).any { it?.hasFocus() == true }
    }

    /**
     * Called for each rewind press and each hold action. showControls here seeks back 10 s rather
     * than revealing the controller.
     */
    private fun rewindHoldAction() {
        showControls()
        mediaControllerAnalytics.trackRewind("press hold")
    }

    /**
     * Called for each fast-forward press and each hold action. hideControls seeks forward 10 s.
     */
    private fun forwardHoldAction() {
        hideControls()
        mediaControllerAnalytics.trackFastForward("press hold")
    }

    /**
     * Returns focus from the tags list to the thumb button whose list it is; any other mode moves
     * no focus.
     */
    private fun focusTagsEdgeButton() {
        if (tagsAdapter.mode == 1) { // LIKE
            binding?.btnThumbsUp?.requestFocus()
        } else if (tagsAdapter.mode == 2) { // DISLIKE
            binding?.btnThumbsDown?.requestFocus()
        }
    }

    /**
     * Adapter position of the row that holds focus.
     */
    private fun getFocusedPosition(view: RecyclerView): Int = view.getChildAdapterPosition(view.focusedChild)

    private fun isFirstTagFocused(view: RecyclerView): Boolean = getFocusedPosition(view) == 0

    /**
     * With 5 tags the last position is 4. Without an adapter the target becomes -1.
     */
    private fun isLastTagFocused(view: RecyclerView): Boolean =
        getFocusedPosition(view) == (view.adapter?.itemCount ?: 0) - 1

    private fun toggleClosedCaptions() {
        // Stores the inverse of the saved flag (off by default) and passes the new value to
        // onActionClosedCaptions.
        val status = !Settings.getBoolValue(context, "CLOSED_CAPTIONS", false)

        // Analytics fire only when captions are turned on; both directions show a toast.
        if (status) {
            binding?.btnClosedCaptions?.isSelected = true
            showToast(R.string.toast_cc_enabled)
            analytics.trackEvent("Closed Captions turned On")
        } else {
            binding?.btnClosedCaptions?.isSelected = false
            showToast(R.string.toast_cc_disabled)
        }

        Settings.setBoolValue(context, "CLOSED_CAPTIONS", status)
        mediaActionListener?.onActionClosedCaptions(status)
    }

    private val progressRunnable = Runnable { reportProgress() }
    private var motionSuppressed: Boolean = false
    private var inPictureInPicture = false

    /**
     * Shows the captions button again after state 2 in setPlaybackState hid it.
     */
    override fun release() {
        binding?.btnClosedCaptions?.visibility = VISIBLE
    }

    override fun pause() {
        mediaActionListener?.onActionPause()
    }

    override fun seekTo(position: Long) {
        mediaActionListener?.onSeekPosition(position)
    }

    override fun play() {
        mediaActionListener?.onActionPlay()
    }

    /**
     * The position goes through setVideoPosition, which clamps it to the seek bar and also informs
     * the overlay. At 100 % buffered the secondary bar is filled to max, since the reported
     * buffered position may not reach it exactly.
     */
    override fun onProgress(position: Long, bufferedPosition: Long, bufferPercent: Int) {
        setVideoPosition(position.toInt())

        if (bufferPercent == 100) {
            binding?.vodScrubberControls?.seekBar?.secondaryProgress =
                binding?.vodScrubberControls?.seekBar?.max ?: 0
        } else {
            binding?.vodScrubberControls?.seekBar?.secondaryProgress = bufferedPosition.toInt()
        }
    }

    /**
     * Only the height is applied, on the root's existing layout params object.
     */
    override fun onVideoSizeChanged(width: Int, height: Int) {
        val params = binding?.root?.layoutParams
        params?.height = height
    }

    /**
     * Despite its name this steps the seek bar back 10 s and pauses. The real seek is sent 1.5 s
     * later by reportProgress, so quick repeated presses add up and only the last position is
     * sent. Example: progress 25000 becomes 15000; progress 4000 becomes -6000, which
     * setVideoPosition clamps to 0.
     */
    override fun showControls() {
        if (isVideoPlaying()) pause()
        postProgressUpdate()
        val newPosition = binding?.vodScrubberControls?.seekBar?.progress?.minus(10000) ?: 0
        setVideoPosition(newPosition)
    }

    /**
     * Steps the seek bar forward 10 s in the same deferred way as showControls. Example: with max
     * 60000 and progress 55000 the target is 65000, which setVideoPosition clamps to 60000.
     */
    override fun hideControls() {
        if (isVideoPlaying()) pause()
        postProgressUpdate()
        val newPosition = binding?.vodScrubberControls?.seekBar?.progress?.plus(10000) ?: 0
        setVideoPosition(newPosition)
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * Runs during construction, before the subclass's own property initializers, so a subclass
     * can't rely on its fields here.
     */
    abstract fun setupSubclassViews()

    /**
     * Order matters. The binding must exist before any step touches views. setupTagsRecycler
     * creates the lazy tagsAdapter. The play/pause collector comes last because it needs the
     * lifecycle.
     */
    private fun initViews() {
        inflateBinding()

        setupSubclassViews()
        bindClickListeners()
        bindFocusListeners()
        updateClosedCaptionState()
        setupTagsRecycler()
        tintButtonsLegacy()
        collectPlayPauseButton()
    }

    private fun inflateBinding() {
        // Attaches to this layout, so the inflated views become this controller's children.
        binding = FsVideoControllerBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun bindClickListeners() {
        val b = binding ?: return

        b.btnVideoIdle?.setOnClickListener(this)
        // Play/pause gets its own lambda, so onClick and onButtonClickCallback never run for it.
        b.btnPlayPause?.setOnClickListener { togglePlayPause() }
        b.btnRewind?.setOnClickListener(this)
        b.btnFastForward?.setOnClickListener(this)
        b.btnPrevVideo?.setOnClickListener(this)
        b.btnNextVideo?.setOnClickListener(this)
        b.btnThumbsUp?.setOnClickListener(this)
        b.btnThumbsDown?.setOnClickListener(this)
        b.btnQuality?.setOnClickListener(this)
        b.btnClosedCaptions?.setOnClickListener(this)
    }

    private val focusChangeListener =
        OnFocusChangeListener { view: View, hasFocus: Boolean ->
            onFocusChanged(
                view,
                hasFocus,
            )
        }

    abstract fun onLikeButtonFocused()

    abstract fun onDislikeButtonFocused()

    private fun onFocusChanged(view: View, focused: Boolean) {
        if (focused) onViewFocused(view) else onViewUnfocused(view)
    }

    /**
     * The idle button gets no focus listener, so it doesn't scale and triggers no focus side
     * effects.
     */
    private fun bindFocusListeners() {
        val b = binding ?: return

        b.btnPlayPause?.onFocusChangeListener = focusChangeListener
        b.btnRewind?.onFocusChangeListener = focusChangeListener
        b.btnFastForward?.onFocusChangeListener = focusChangeListener
        b.btnPrevVideo?.onFocusChangeListener = focusChangeListener
        b.btnNextVideo?.onFocusChangeListener = focusChangeListener
        b.btnThumbsUp?.onFocusChangeListener = focusChangeListener
        b.btnThumbsDown?.onFocusChangeListener = focusChangeListener
        b.btnQuality?.onFocusChangeListener = focusChangeListener
        b.btnClosedCaptions?.onFocusChangeListener = focusChangeListener
    }

    private fun collectPlayPauseButton() {
        // lifecycleScope runs on the main dispatcher and is cancelled only at DESTROYED. A
        // StateFlow emits its current value first and then only changes, so the icon is set once
        // at start and again on each flip.
        lifecycleScope.launch {
            playingState.collect { playing ->
                updatePlayPauseIcon(playing)
            }
        }
    }

    private fun setPlaying(playing: Boolean) {
        playingState.value = playing
    }

    private fun isVideoPlaying(): Boolean = playingState.value

    private suspend fun updatePlayPauseIcon(playing: Boolean) {
        val bg = if (playing) {
            R.drawable.selector_pause_button_fs
        } else {
            R.drawable.selector_play_button_fs
        }

        binding?.btnPlayPause?.setBackgroundResource(bg)
    }

    private fun setupTagsRecycler() {
        binding?.tagsRecyclerView?.apply {
            layoutManager = LinearLayoutManager(this@FsVideoMediaControllerBase.context)
            adapter = tagsAdapter
        }
    }

    /**
     * Opens a 400 ms window in which onGenericMotionEvent consumes everything. Each call posts its
     * own timer, so the earliest pending timer is the one that clears the flag.
     */
    private fun suppressMotionEvents() {
        motionSuppressed = true

        Handler(Looper.getMainLooper()).postDelayed({
            resumeMotionEvents()
        }, 400)
    }

    private fun resumeMotionEvents() {
        motionSuppressed = false
    }

    /**
     * Runs only on API 22 and below; on newer releases it returns at once.
     */
    private fun tintButtonsLegacy() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) return

        val b = binding ?: return
        val bLp = R.color.selector_media_controller_button

        b.btnThumbsUp?.let { it.setTintFromSelector(bLp) }
        b.btnThumbsDown?.let { it.setTintFromSelector(bLp) }
        b.btnClosedCaptions?.let { it.setTintFromSelector(bLp) }
        b.btnQuality?.let { it.setTintFromSelector(bLp) }
        b.btnFastForward?.let { it.setTintFromSelector(bLp) }
        b.btnRewind?.let { it.setTintFromSelector(bLp) }
    }

    /**
     * Last direction handled from a motion event. A held stick keeps producing the same direction,
     * and only the first of them becomes a key press.
     */
    private var lastMotionEvent = ""

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        if (motionSuppressed) {
            return true
        }

        // convert motion events into discrete key events
        val direction = MotionEventUtils.getKeyName(event)

        if (direction != null) {
            // Returning false leaves repeats of the same direction unhandled. A later event with
            // no direction clears the memory, so the same direction counts again after it.
            if (direction == lastMotionEvent) return false
            lastMotionEvent = direction

            val e = KeyUtils.toKeyEvent(direction)

            Log.i("FsVideoMediaController", "Handling motionEvent: $direction")

            // Goes through the same path as a real key press, including opening the controller.
            return handleKeyEvent(e.keyCode, e)
        } else {
            lastMotionEvent = ""
        }

        return false
    }

    /**
     * Each focused control grows by 5 %. The next button also shows its preview card and briefly
     * blocks joystick input, and the prev card is still subject to the restart threshold. Captions
     * and quality write their label into the shared option text, uppercased with Locale.ROOT so
     * the result doesn't depend on the device locale.
     */
    private fun onViewFocused(view: View) {
        val b = binding

        when (view) {
            b?.btnThumbsUp -> onLikeButtonFocused()
            b?.btnThumbsDown -> onDislikeButtonFocused()
            b?.btnNextVideo -> {
                setNextContainerVisible(true)
                suppressMotionEvents()
            }
            b?.btnPrevVideo -> setPrevContainerVisible(true)
            b?.btnClosedCaptions -> {
                b?.fsVideoOptionText?.text =
                    context.getString(
                        R.string.media_controller_cc_content_description,
                    ).uppercase(
                        Locale.ROOT
                    )
            }
            b?.btnQuality -> b?.fsVideoOptionText?.text =
                context.getString(R.string.media_controller_quality_content_description).uppercase(Locale.ROOT)
        }
        scaleUp(view)
    }

    /**
     * Undoes onViewFocused. When focus moves from a thumb button into the tags list, the list
     * stays open and the button stays enlarged; any other focus loss closes the list.
     */
    private fun onViewUnfocused(view: View) {
        val b = binding

        if (view == b?.btnQuality || view == b?.btnClosedCaptions) {
            b?.fsVideoOptionText?.text = ""
            scaleDown(view)
            return
        } else if (view == b?.btnThumbsUp || view == b?.btnThumbsDown) {
            if (b?.tagsRecyclerView?.hasFocus() == true) return
            b?.tagsRecyclerView?.visibility = GONE
            scaleDown(view)
            return
        } else if (view == b?.btnPrevVideo) {
            setPrevContainerVisible(false)
            scaleDown(view)
            return
        }

        if (view == b?.btnNextVideo) setNextContainerVisible(false)

        scaleDown(view)
    }

    /**
     * Set by handleKeyEvent when left or right is pressed while the controls are hidden;
     * restoreFocusAfterKey reads both flags once and clears them.
     */
    private var pendingRightKey = false
    private var pendingLeftKey = false

    fun setOverlaysWebview(webview: AdPlayerControl?) {
        overlaysWebview = webview
    }

    override fun onClick(view: View) {
        val b = binding

        when (view) {
            // Rewind and fast-forward taps seek by 10 s through showControls and hideControls;
            // they don't change the controller's visibility.
            b?.btnRewind -> {
                showControls()
                mediaControllerAnalytics.trackRewind("press")
            }
            b?.btnFastForward -> {
                hideControls()
                mediaControllerAnalytics.trackFastForward("press")
            }
            b?.btnPrevVideo -> onPrevPressed()
            b?.btnNextVideo -> onNextPressed()
            b?.btnThumbsUp -> likeVideo("press")
            b?.btnThumbsDown -> dislikeVideo("press")
            b?.btnQuality -> onQualityRequested()
            b?.btnClosedCaptions -> toggleClosedCaptions()
            b?.btnVideoIdle -> onIdleButtonClick()
        }

        onButtonClickCallback?.invoke()
    }

    /**
     * The idle button holds focus while the controls are hidden. With controls available it opens
     * the controller; otherwise it acts as a play/pause toggle.
     */
    private fun onIdleButtonClick() {
        Log.d(TAG, "onIdleButtonClick")
        if (controlsAvailable) {
            onIdleButtonClickWhenAvailable()
        } else {
            handleOkPress()
        }
    }

    private fun onIdleButtonClickWhenAvailable() {
        Log.d(TAG, "onIdleButtonClickWhenControlsAvailable")

        val overlay = overlaysWebview
        if (overlay == null) {
            showControllerAndFocus()
        } else {
            // The overlay answers with a string; only a case-insensitive "true" stops the
            // controller. For example "TRUE" blocks it, while "1" lets it open.
            overlay.checkPreventMediaController {
                onIdleButtonResult(it)
            }
        }
    }

    /**
     * The overlay gets the "ok" key even though playback was toggled here.
     */
    private fun handleOkPress() {
        togglePlayPause()

        overlaysWebview?.sendKeyDown("ok")
    }

    /**
     * Shows the controller, pauses, then puts focus on play/pause; setBuffering has already
     * handled any pending left or right key.
     */
    private fun showControllerAndFocus() {
        setBuffering(true)
        if (isVideoPlaying()) pause()
        focusPlayButton()
    }

    private fun onIdleButtonResult(preventPause: String) {
        if (!preventPause.toBoolean()) {
            showControllerAndFocus()
        }
    }

    private fun onNextPressed() {
        reset()
        analytics.trackEvent("Next Pressed")
    }

    /**
     * The seek bar jumps to its max, so the elapsed time reads the full duration.
     */
    private fun onPlaybackEnded() {
        setPlaying(false)

        overlaysWebview?.notifyVideoEnded()

        binding?.vodScrubberControls?.seekBar?.let {
            updateProgressDisplay(it.max)
        }
    }

    /**
     * Example with a previous video present: at progress 3000 the listener is asked for the
     * previous video; at 7000 the current one restarts. Restarting runs progressRunnable at once,
     * so position 0 is sent and playback resumes without the 1.5 s delay.
     */
    private fun onPrevPressed() {
        if (isPastRestartThreshold()) {
            if (isVideoPlaying()) pause()
            setVideoPosition(0)
            progressRunnable.run()
        } else {
            stop()
        }

        analytics.trackEvent("Prev Pressed")
    }

    private val autoHideRunnable = Runnable { autoHideIfVisible() }

    /**
     * Hides the controller only while playing, so a paused controller stays on screen after the
     * timer fires.
     */
    private fun autoHideIfVisible() {
        if (isVideoPlaying()) {
            setBuffering(false)
        }
    }

    /**
     * Past five seconds, or with no previous video, Prev restarts the current video. A missing
     * seek bar counts as not past the threshold.
     */
    private fun isPastRestartThreshold(): Boolean {
        if (prevVideo == null) return true

        val position = binding?.vodScrubberControls?.seekBar?.progress
        return position != null && position > 5000
    }

    abstract fun showToast(msg: Int)

    private fun cancelHideTimer() {
        mainHandler.removeCallbacks(autoHideRunnable)
    }

    /**
     * Cancelling first keeps a single pending hide, so each show or key press restarts the
     * five-second count.
     */
    private fun scheduleHideTimer() {
        cancelHideTimer()
        mainHandler.postDelayed(autoHideRunnable, 5000)
    }

    /**
     * Runs when setBuffering opens the controller from hidden. A left press focuses Prev, a right
     * press focuses Next, and otherwise focus goes to play/pause; a target that isn't visible is
     * skipped.
     */
    private fun restoreFocusAfterKey() {
        val btn = binding

        if (pendingLeftKey && btn?.btnPrevVideo?.visibility == VISIBLE) {
            btn?.btnPrevVideo?.requestFocus()
        } else if (pendingRightKey && btn?.btnNextVideo?.visibility == VISIBLE) {
            btn?.btnNextVideo?.requestFocus()
        } else {
            // Default: play/pause
            if (btn?.btnPlayPause?.visibility == VISIBLE) {
                focusPlayButton()
            }
        }

        pendingLeftKey = false
        pendingRightKey = false
    }

    /**
     * lifecycleScope's collector starts at creation and is cancelled only at DESTROYED, which
     * neither of these two methods sets.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    /**
     * Disabling hides the controls at once and moves focus to the top control if a control held
     * it. Enabling shows nothing until the controller is next opened.
     */
    override fun setPlayerControlsAvailability(available: Boolean) {
        controlsAvailable = available

        refreshControlsAvailability()

        if (!available && hasControlsFocus()) {
            focusTopControl()
        }
    }

    override fun setVideoTitleAvailability(available: Boolean) {
        videoTitleEnabled = available

        refreshVideoTitleVisibility()
    }

    fun setOnButtonClick(listener: (() -> Unit)?) {
        onButtonClickCallback = listener
    }

    /**
     * The stream and channel come from the channel repository, not from the argument. Nothing
     * changes unless the repository has a current channel with a playing video.
     */
    override fun setChannel(channel: Channel) {
        val c = channelsRepository.getCurrentChannel() ?: return
        val stream = c.currentPlayingVideo ?: return

        currentVideo = stream
        loadChannelVideos()

        refreshAllUi()
    }

    /**
     * Loads the neighbour videos before refreshAllUi, because the overlay and both navigation
     * cards read them.
     */
    private fun loadChannelVideos() {
        val c = channelsRepository.getCurrentChannel() ?: return

        channel = c
        nextVideo = c.nextVideo
        prevVideo = c.prevVideo
    }

    /**
     * The layout switch goes before the duration and navigation steps so the live or VOD scrubber
     * is already chosen when they run.
     */
    private fun refreshAllUi() {
        bindCurrentStream()
        refreshLiveUi()
        updateVodDuration()
        updateNavigationButtons()
        bindNavigationCards()
    }

    private fun refreshControlsAvailability() {
        if (!controlsAvailable) {
            setControlsVisible(false)
        }
    }

    private fun refreshVideoTitleVisibility() {
        if (!videoTitleEnabled) {
            setTitleVisible(false)
        }
    }

    /**
     * Binds title, tags, overlay videos and thumb states for currentVideo; with no current video
     * nothing is rebound.
     */
    private fun bindCurrentStream() {
        val stream = currentVideo ?: return

        binding?.fsVideoTitleOverlay?.bind(stream)

        updateTagsForStream(stream)

        overlaysWebview?.setVideos(stream, nextVideo)

        updateLikeDislikeState()
    }

    private fun refreshLiveUi() {
        setLiveLayout(isLiveStream())
    }

    /**
     * Live streams keep the seek bar as it was; only VOD streams reset max and progress from their
     * duration.
     */
    private fun updateVodDuration() {
        val stream = currentVideo ?: return

        if (isLiveStream()) return

        setVodDuration(stream.durationMs)
    }

    /**
     * Next needs a next video; Prev stays visible even without a previous one, because it then
     * restarts the current video.
     */
    private fun updateNavigationButtons() {
        binding?.let {
            it.btnNextVideo?.visibility = if (nextVideo == null || enforceAtvLiveUi) GONE else VISIBLE
            it.btnPrevVideo?.visibility = if (enforceAtvLiveUi) GONE else VISIBLE
        }
    }

    private fun isLiveStream(): Boolean {
        if (enforceAtvLiveUi) return true

        return currentVideo?.streamType == HSStream.LIVE
    }

    /**
     * The scrubbers switch with INVISIBLE, so the hidden one still takes up space; the seek
     * buttons use GONE, because a live stream can't seek.
     */
    private fun setLiveLayout(live: Boolean) {
        val b = binding ?: return

        if (live) {
            b.liveScrubberControls?.root?.visibility = VISIBLE
            b.vodScrubberControls?.root?.visibility = INVISIBLE

            b.btnFastForward?.visibility = GONE
            b.btnRewind?.visibility = GONE
        } else {
            b.liveScrubberControls?.root?.visibility = INVISIBLE
            b.vodScrubberControls?.root?.visibility = VISIBLE

            b.btnFastForward?.visibility = VISIBLE
            b.btnRewind?.visibility = VISIBLE
        }
    }

    private fun bindNavigationCards() {
        binding?.fsCardNextVideo?.bindVideo(nextVideo)
        binding?.fsCardPrevVideo?.bindVideo(prevVideo)
    }

    /**
     * videoTitleEnabled always wins, so a disabled title stays hidden even when asked to show.
     */
    private fun setTitleVisible(visible: Boolean, withTimer: Boolean = false) {
        binding?.fsVideoTitleOverlay?.visibility =
            if (videoTitleEnabled && visible) VISIBLE else GONE

        if (withTimer) {
            scheduleHideTimer()
        }
    }

    private fun applyControllerVisibility(visible: Boolean) {
        setTitleVisible(visible)
        setControlsVisible(visible)
    }

    /**
     * Showing requires controlsAvailable; otherwise this hides everything.
     */
    private fun setControlsVisible(visible: Boolean) {
        if (visible && controlsAvailable) {
            showAllControls()
        } else {
            hideAllControls()
        }
    }

    private fun showAllControls() {
        binding?.let {
            it.fsVideoScrubberControlsContainer?.visibility = VISIBLE
            it.playbackButtonsContainer?.visibility = VISIBLE
            it.leftButtonsContainer?.visibility = VISIBLE
            it.rightButtonsContainer?.visibility = VISIBLE
            it.fsVideoShadowOverlay?.visibility = VISIBLE
            it.btnPlayPause?.visibility = VISIBLE
        }
    }

    /**
     * Hiding the scrubber container also makes isPlaying() return false, which switches
     * handleKeyEvent to its hidden-controller branch.
     */
    private fun hideAllControls() {
        binding?.let {
            it.tagsRecyclerView?.visibility = INVISIBLE
            it.fsVideoScrubberControlsContainer?.visibility = GONE
            it.playbackButtonsContainer?.visibility = GONE
            it.leftButtonsContainer?.visibility = GONE
            it.rightButtonsContainer?.visibility = GONE
            it.fsVideoShadowOverlay?.visibility = GONE
            it.btnPlayPause?.visibility = GONE
        }
    }

    private fun hideTagsView() {
        binding?.tagsRecyclerView?.visibility = GONE
        focusPlayButton()
    }

    /**
     * Clamped to [0, max]. When no seek bar exists max is 0, so every position becomes 0. The
     * overlay gets the clamped value.
     */
    private fun setVideoPosition(position: Int) {
        val seekMax = binding?.vodScrubberControls?.seekBar?.max ?: 0
        val seekTo = if (position <= seekMax) position else seekMax
        val finalPos = if (seekTo >= 0) seekTo else 0

        overlaysWebview?.onSeek(finalPos)

        updateProgressDisplay(finalPos)
    }

    /**
     * Progress and elapsed time restart at zero. toInt keeps only the low 32 bits of the
     * millisecond duration.
     */
    private fun setVodDuration(duration: Long) {
        binding?.vodScrubberControls?.let {
            it.seekBar?.max = duration.toInt()
            it.seekBar?.progress = 0
            it.videoDurationText?.text = DateUtils.formatDuration(duration)
            it.elapsedTimeText?.text = DateUtils.formatDuration(0)
        }
    }

    /**
     * The prev card is rechecked on every update, because the restart threshold depends on the
     * progress: it disappears once progress passes 5000.
     */
    private fun updateProgressDisplay(position: Int) {
        binding?.vodScrubberControls?.seekBar?.progress = position
        val text = DateUtils.formatDuration(position.toLong())
        binding?.vodScrubberControls?.elapsedTimeText?.text = text
        setPrevContainerVisible(binding?.btnPrevVideo?.hasFocus() == true)
    }

    private fun setNextContainerVisible(visible: Boolean) {
        val show = visible && nextVideo != null
        binding?.fsCardNextVideo?.visibility = if (show) VISIBLE else GONE
    }

    /**
     * The previous-video card only makes sense when Prev would go back, so past the threshold it
     * stays hidden even while focused.
     */
    private fun setPrevContainerVisible(visible: Boolean) {
        val show = visible && !isPastRestartThreshold()
        binding?.fsCardPrevVideo?.visibility = if (show) VISIBLE else GONE
    }

    private fun scaleUp(view: View) {
        view.animate().scaleX(1.05f).scaleY(1.05f).setDuration(50).start()
    }

    private fun scaleDown(view: View) {
        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start()
    }

    /**
     * Open so subclasses can handle the quality button themselves; by default the request goes to
     * the listener.
     */
    open fun onQualityRequested() {
        mediaActionListener?.onActionQuality()
    }

    /**
     * Despite its name this is the show/hide switch for the whole controller. It cancels any
     * pending hide first. Picture-in-picture only counts from API 24, the first release with it.
     * Showing reads isPlaying() before the controls appear, so focus is restored only when the
     * controller was hidden, and then arms the five-second hide. Hiding returns focus to the idle
     * button.
     */
    override fun setBuffering(show: Boolean) {
        Log.d(TAG, "showMediaController($show)")

        cancelHideTimer()

        val inPip = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && inPictureInPicture

        if (show && !inPip) {
            if (controlsAvailable) {
                overlaysWebview?.setMediaControllerVisible(true)
            }

            val wasPaused = !isPlaying()

            applyControllerVisibility(true)

            if (wasPaused) restoreFocusAfterKey()

            scheduleHideTimer()
        } else {
            if (controlsAvailable) {
                overlaysWebview?.setMediaControllerVisible(false)
            }

            applyControllerVisibility(false)

            focusIdleButton()
        }
    }

    /**
     * Leaves focus alone while the overlay holds it, so an overlay interaction isn't interrupted.
     */
    private fun focusIdleButton() {
        if (overlaysWebview?.hasFocus() == true) return
        Log.d(TAG, "focusIdleButton")
        binding?.btnVideoIdle?.requestFocus()
    }

    /**
     * Decides from playingState, not isPlaying(). The flag changes only when setPlaybackState
     * reports back.
     */
    private fun togglePlayPause() {
        if (isVideoPlaying()) {
            pause()
            mediaControllerAnalytics.trackPause()
        } else {
            play()
            mediaControllerAnalytics.trackPlay()
        }
    }

    /**
     * Like is checked first, so a stream flagged both ways shows only thumbs-up.
     */
    private fun updateLikeDislikeState() {
        binding?.btnThumbsUp?.isSelected = false
        binding?.btnThumbsDown?.isSelected = false
        val stream = currentVideo ?: return
        if (stream.isLike()) {
            binding?.btnThumbsUp?.isSelected = true
        } else if (stream.isDislike()) {
            binding?.btnThumbsDown?.isSelected = true
        }
    }

    private fun updateTagsForStream(stream: VideoStream) {
        tagsAdapter.setVideoStream(stream)
    }

    private fun updateClosedCaptionState() {
        val enabled = Settings.getBoolValue(context, "CLOSED_CAPTIONS", false)
        binding?.btnClosedCaptions?.isSelected = enabled
    }

    private fun showVideoInfoIfConvenient() {
        Log.d(TAG, "showVideoInfoIfConvenient")

        // The title appears with the auto-hide timer. The overlay can veto it, so it may appear
        // later or not at all.
        checkOverlayThenDo {
            setTitleVisible(true, true)
        }
    }

    private fun showControllerIfConvenient() {
        Log.d(TAG, "showMediaControllerIfConvenient")

        if (!controlsAvailable) {
            Log.d(TAG, "Cannot show controls because they are not available")
            return
        }

        checkOverlayThenDo {
            setBuffering(true)
        }
    }

    /**
     * Without an overlay the action runs at once; otherwise it runs only after the overlay
     * answers, and only if the answer isn't "true" in any case.
     */
    private fun checkOverlayThenDo(callback: () -> Unit) {
        val webView = overlaysWebview

        if (webView == null) {
            callback()
        } else {
            webView.checkPreventMediaController {
                onWebViewCheckResult(it, callback)
            }
        }
    }

    private fun onWebViewCheckResult(preventMediaController: String, callback: () -> Unit) {
        if (!preventMediaController.toBoolean()) {
            callback()
        }
    }

    /**
     * Two modes, chosen by isPlaying(), which means the controls are on screen. While shown, keys
     * move focus among tags, thumbs, navigation and the overlay, or hide the controller. While
     * hidden, D-pad keys mostly go to the overlay and confirm keys are consumed. Any path that
     * doesn't return early ends in showControllerIfConvenient, so a handled key also reopens the
     * controller and restarts the hide timer. Returning false leaves the key to the default
     * handling.
     */
    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        if (KeyUtils.isIgnoredKey(keyCode)) {
            return false
        }

        var shouldFinish = false

        if (isPlaying()) {
            when (keyCode) {
                // Up from the first tag or from the playback or right containers hides the
                // controller and consumes the key, so it can't move focus out of the layout.
                KeyEvent.KEYCODE_DPAD_UP -> {
                    val tagsContainer = binding?.tagsRecyclerView

                    val behaviorCondition1 = tagsContainer != null && isFirstTagFocused(tagsContainer)

                    val behaviorCondition2 = binding?.playbackButtonsContainer?.hasFocus() == true ||
                        binding?.rightButtonsContainer?.hasFocus() == true

                    val shouldPreventDefault = behaviorCondition1 || behaviorCondition2

                    if (shouldPreventDefault) {
                        setBuffering(false)
                        return true
                    } else if (overlaysWebview?.hasFocus() == true) {
                        focusPlayButton()
                    }
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    val prevVideoButton = binding?.btnPrevVideo

                    // Left from Prev jumps to thumbs-down. Inside the tags list the key is
                    // consumed so focus can't leave sideways.
                    if (prevVideoButton?.hasFocus() == true) {
                        binding?.btnThumbsDown?.requestFocus()
                        shouldFinish = true
                    } else if (binding?.tagsRecyclerView?.hasFocus() == true) {
                        shouldFinish = true
                    } else {
                        val webView = overlaysWebview
                        if (webView != null) {
                            // With an overlay present, left from thumbs-up hands focus to the
                            // overlay, which is given the button it leaves from.
                            if (binding?.btnThumbsUp?.hasFocus() == true) {
                                val focusedChild = binding?.btnThumbsUp
                                webView.moveFocus("left", focusedChild)
                                return true
                            }
                            if (webView.hasFocus()) {
                                focusPlayButton()
                            }
                        }
                    }
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (binding?.tagsRecyclerView?.hasFocus() == true) {
                        shouldFinish = true
                    } else if (overlaysWebview?.hasFocus() == true) {
                        focusPlayButton()
                    }
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    val tagsContainer = binding?.tagsRecyclerView

                    // Down from the last tag returns to the thumb button of the current mode.
                    // Example: with 5 tags, focus on position 4 moves to thumbs-up in mode 1.
                    val behaviorCondition1 = tagsContainer != null && isLastTagFocused(tagsContainer)

                    if (behaviorCondition1) {
                        focusTagsEdgeButton()
                        shouldFinish = true
                    } else {
                        // Without an overlay the key goes to default handling, and the controller
                        // timer is not restarted.
                        val webView = overlaysWebview ?: return false

                        val controlsFocused = binding?.playbackButtonsContainer?.hasFocus() == true ||
                            binding?.leftButtonsContainer?.hasFocus() == true ||
                            binding?.rightButtonsContainer?.hasFocus() == true

                        if (controlsFocused) {
                            // The overlay receives the focused child of the first focused
                            // container, checked in the order playback, left, right.
                            val focusedChild = controlsFocusedView
                            webView.moveFocus("down", focusedChild)
                            return true
                        }
                    }
                }

                KeyEvent.KEYCODE_DPAD_CENTER -> {
                    // holding center on the seek buttons repeats the seek
                    if (binding?.btnFastForward?.hasFocus() == true) {
                        forwardHoldHandler.start()
                    } else if (binding?.btnRewind?.hasFocus() == true) {
                        rewindHoldHandler.start()
                    }
                    // Center is always consumed while the controls are shown, even when no seek
                    // button is focused.
                    shouldFinish = true
                }
            }
        } else if (keyCode != KeyEvent.KEYCODE_ENTER &&
            keyCode != KeyEvent.KEYCODE_BUTTON_A &&
            keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER &&
            keyCode != KeyEvent.KEYCODE_BUTTON_THUMBL &&
            keyCode != KeyEvent.KEYCODE_BUTTON_THUMBR
        ) {
            // The controller is hidden here. With controls unavailable, directional keys go only
            // to the overlay and return before the controller could open.
            shouldFinish = when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    sendWebViewKey("up")

                    if (!controlsAvailable) {
                        return true
                    }

                    true
                }
                // Down goes to the overlay only if it doesn't already hold focus, and returns
                // before showControllerIfConvenient, so down never opens the controller.
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    val webView = overlaysWebview

                    if (webView != null && !webView.hasFocus()) {
                        webView.sendKeyDown("down")
                    }
                    return true
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    sendWebViewKey("left")

                    if (!controlsAvailable) {
                        return true
                    }

                    // Remembered so that the controller opened just below focuses Prev rather than
                    // play/pause.
                    pendingLeftKey = true
                    true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    sendWebViewKey("right")

                    if (!controlsAvailable) {
                        return true
                    }

                    pendingRightKey = true
                    true
                }
                // With controls unavailable, center toggles playback and goes to the overlay as
                // "ok"; otherwise it only opens the controller.
                KeyEvent.KEYCODE_DPAD_CENTER -> {
                    if (!controlsAvailable) {
                        handleOkPress()
                        return true
                    }

                    true
                }
                KeyEvent.KEYCODE_DPAD_UP_LEFT,
                KeyEvent.KEYCODE_DPAD_DOWN_LEFT,
                KeyEvent.KEYCODE_DPAD_UP_RIGHT,
                KeyEvent.KEYCODE_DPAD_DOWN_RIGHT -> true
                else -> false
            }
        } else {
            // Confirm keys are consumed while the controller is hidden, then open it.
            shouldFinish = true
        }

        showControllerIfConvenient()

        return shouldFinish
    }

    /**
     * Asks the listener for the previous video; Prev below the restart threshold ends up here.
     */
    override fun stop() {
        mediaActionListener?.onActionPrevious()
    }

    /**
     * Asks the listener for the next video; used by the Next button.
     */
    override fun reset() {
        mediaActionListener?.onActionNext()
    }

    /**
     * Maps the listener's state codes to the playing flag. 4 also offers to show the controller, 2
     * also hides the captions button, and 5 runs the end-of-playback steps. Other codes leave
     * everything as it is.
     */
    override fun setPlaybackState(state: Int) {
        when (state) {
            4 -> {
                showControllerIfConvenient()
                setPlaying(false)
            }

            2 -> {
                hideClosedCaptionButton()
                setPlaying(true)
            }

            1 -> {
                setPlaying(true)
            }

            6 -> {
                setPlaying(false)
            }

            5 -> onPlaybackEnded()
        }
    }

    private fun hideClosedCaptionButton() {
        binding?.btnClosedCaptions?.visibility = GONE
    }

    /**
     * Only CONTENT streams are taken, and they are cast to VideoStream; other types are ignored.
     * The full UI refresh is posted to run after the current main-thread message, while the title
     * offer is made at once.
     */
    override fun playStream(stream: HSStream?, forward: Boolean, restart: Boolean) {
        if (stream == null) return

        if (stream.contentType == HSStream.CONTENT) {
            currentVideo = stream as VideoStream
            loadChannelVideos()
            showVideoInfoIfConvenient()
            mainHandler.post { refreshAllUi() }
        }
    }

    /**
     * True while the scrubber container is visible, i.e. while the controller is on screen,
     * whatever the playback state.
     */
    override fun isPlaying(): Boolean = binding?.fsVideoScrubberControlsContainer?.visibility == VISIBLE

    override fun setFullscreen(isFullScreen: Boolean) {
        Log.d(TAG, "setFullscreen")

        mediaActionListener?.setFullscreenState(isFullScreen)
    }

    /**
     * Leaving picture-in-picture only clears the flag; the controller stays hidden until something
     * opens it.
     */
    fun togglePipMode(isPip: Boolean) {
        inPictureInPicture = isPip
        // hide controllers when entering PiP
        if (isPip) {
            setBuffering(false)
        }
    }

    override fun setMediaActionListener(listener: PlayerView.MediaActionListener?) {
        mediaActionListener = listener
    }

    /**
     * Open so subclasses can choose where focus lands when controls become unavailable; by default
     * it goes to the idle button.
     */
    open fun focusTopControl() {
        Log.d(TAG, "setTopFocus")
        binding?.btnVideoIdle?.requestFocus()
    }

    /**
     * Hidden or gone views can't take focus, so the request is only made when the button is
     * visible.
     */
    fun focusPlayButton() {
        val playButton = binding?.btnPlayPause ?: return

        if (playButton.visibility == VISIBLE) {
            playButton.requestFocus()
        }
    }

    /**
     * Debounce: each call cancels the pending report and restarts the delay. Example: three seek
     * presses 1 s apart send one report, 1.5 s after the last press.
     */
    private fun postProgressUpdate(delay: Long = 1500) {
        mainHandler.removeCallbacks(progressRunnable)
        mainHandler.postDelayed(progressRunnable, delay)
    }

    /**
     * Sends the seek bar position as the real seek, then resumes playback when the flag says it is
     * paused, ending the pause the seek buttons started.
     */
    private fun reportProgress() {
        val l = mediaActionListener ?: return

        binding?.vodScrubberControls?.seekBar?.let {
            l.onSeekPosition(it.progress.toLong())
        }

        if (!isVideoPlaying()) play()
    }

    /**
     * Forwards a D-pad key to the overlay webview.
     */
    private fun sendWebViewKey(direction: String) {
        Log.d(TAG, "sendWebViewKeyDown: $direction")

        overlaysWebview?.sendKeyDown(direction)
    }

    /**
     * Returns the focused descendant of the first container that has focus, checked in the order
     * playback, left, right; null when none of them has focus.
     */
    private val controlsFocusedView: View?
        get() {
            val playButtons = binding?.playbackButtonsContainer
            val leftButtons = binding?.leftButtonsContainer
            val rightButtons = binding?.rightButtonsContainer

            if (playButtons != null && playButtons.hasFocus()) {
                return playButtons.findFocus()
            } else if (leftButtons != null && leftButtons.hasFocus()) {
                return leftButtons.findFocus()
            } else if (rightButtons != null && rightButtons.hasFocus()) {
                return rightButtons.findFocus()
            }

            return null
        }

    /**
     * Declared after every property, so initViews runs only once all the initializers above it
     * have run.
     */
    init {
        initViews()
    }

    companion object {
        private const val TAG = "FsVideoMediaController"
    }
}
