/*
 * Fragment overlay for a small player that shows a stream's title and up to three tag buttons, and
 * turns its buttons into calls on a PlayerView.MediaActionListener. A content stream arrives
 * through playStream and is posted to the main looper. It is then bound to the title overlay and
 * the tag buttons before the controls are shown. Playback state codes from setPlaybackState feed a
 * StateFlow that picks the play/pause drawable. setBuffering(true) shows the control container and
 * schedules a hide after five seconds, which is skipped while a control holds focus. Subclasses
 * supply setupViews, the overlay width and the tags, and must call initTagButtons before any tag
 * can show.
 */
package com.telmerio.android.tv.ui.mediacontrollers

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.telmerio.android.common.model.content.Channel
import com.telmerio.android.common.model.content.Tag
import com.telmerio.android.common.model.content.video.HSStream
import com.telmerio.android.common.model.content.video.VideoStream
import com.telmerio.android.tv.widget.TagButton
import com.elvivo.newsnation.R
import app.player.databinding.MediaControllerMiniBinding
import device.AppContext
import app.device.DeviceInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import player4.PlayerView
import app.ui.ChannelAwareFragment

abstract class MiniVideoMediaControllerBase : ChannelAwareFragment(), PlayerView {
    protected lateinit var binding: MediaControllerMiniBinding
    /**
     * Three slots filled by initTagButtons; until then they are null and every ?. call on them
     * does nothing.
     */
    private val tagButtons = arrayOfNulls<TagButton?>(3)

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Only setPlaybackState changes this, through setPlaying; it picks the play/pause drawable,
     * decides which action togglePlayPause sends and gates the idle hide.
     */
    private val playingState = MutableStateFlow(false)
    /**
     * While this is null, every playback action below is silently dropped.
     */
    private var mediaActionListener: PlayerView.MediaActionListener? = null

    /**
     * Set by release and cleared when state 2 arrives; setFullscreen passes it to the listener.
     */
    private var captionsDetected = false
    private fun resetCaptionsDetected() {
        captionsDetected = false
    }

    //Play Button state collector
    private fun collectPlayPauseButton() {
        // StateFlow hands over its current value at once, so the button gets a drawable as soon as
        // collection starts. The job ends when the fragment's view lifecycle is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            playingState.collect { isPlaying ->
                binding.playPauseButton.setBackgroundResource(
                    if (isPlaying) R.drawable.selector_pause_button_fs
                    else R.drawable.selector_play_button_fs
                )
            }
        }
    }

    override fun hideControls() {}
    override fun showControls() {}


    abstract fun setupViews()

    //Control if there is something focused
    private fun isControlsFocused(): Boolean {
        // findFocus returns null only when neither the container nor any of its children holds
        // focus.
        return binding.container.findFocus() != null
    }

    abstract fun getOverlayWidth(): Int

    /**
     * Update list of TagButtons based on video stream
     */
    private fun updateTagButtons(stream: VideoStream) {

        // All slots are hidden first, so buttons left from the previous stream never stay visible.
        tagButtons.forEach { it?.visibility = HIDDEN_VISIBILITY }

        val tags = getTagsForStream(stream)
        // Remaining width budget: each shown button costs its width plus the spacing dimension.
        // With a 600 px overlay, 200 px buttons and 20 px spacing, the budget goes 380, then 160,
        // then -60, so only the first two buttons are shown.
        var measuredWidth = getOverlayWidth()

        val context = AppContext.getAppContext()

        for (i in tags.indices) {

            if (i < tagButtons.size) {
                tagButtons[i]?.tag = tags[i]
                // A zero measure spec is UNSPECIFIED, so measuredWidth becomes the button's
                // natural width for its new tag.
                tagButtons[i]?.measure(/*MeasureSpec=*/0, 0)

                val tagButton = tagButtons[i]
                // An empty slot counts as zero width but still uses up one spacing.
                val measuredWidthOfTagButton = tagButton?.measuredWidth ?: 0
                measuredWidth -= measuredWidthOfTagButton + context.resources.getDimensionPixelSize(
                    R.dimen.tag_button_video_overlay_spacing
                )
                // The first button that does not fit stops the loop, so later, narrower tags are
                // never tried.
                if (measuredWidth < 0) break

                tagButton?.visibility = View.VISIBLE
            } else {
                // Tags beyond the three slots are never shown.
                break
            }
        }
    }

    abstract fun getTagsForStream(stream: VideoStream): List<Tag>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding must exist before setupViews and the play/pause collector use it.
        binding = MediaControllerMiniBinding.inflate(inflater, container, false)
        val root = binding.root
        setupViews()
        collectPlayPauseButton()
        return root
    }

    /**
     * Hide controls if nothing is focused
     */
    private val hideControlsRunnable = Runnable { hideControlsIfIdle() }
    /**
     * Hides only while playing and while no control holds focus; when paused, or when a control is
     * focused, the controls stay up until setBuffering is called again.
     */
    private fun hideControlsIfIdle() {
        if (!isControlsFocused() && playingState.value) setBuffering(false)
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        return false
    }

    private fun onPlayPauseClick(view: View) {
        togglePlayPause()
    }

    private fun togglePlayPause() {
        // Reads the StateFlow rather than isPlaying, which always returns false here.
        if (playingState.value) {
            pause()
        } else {
            play()
        }
    }

    protected fun setupPlayPauseButton() {
        binding.playPauseButton.setOnClickListener { onPlayPauseClick(it) }
    }


    protected fun setupFullscreenButton() {
        binding.fullscreenButton.setOnClickListener { onFullscreenClick(it) }
    }

    private fun onFullscreenClick(view: View) {
        setFullscreen(true)
    }

    protected fun setupPipButton(context: Context = AppContext.getAppContext()) {
        // On unsupported devices the button is removed, though its click listener is still
        // attached.
        if (!DeviceInfo.isPictureInPictureSupported(context)) {
            binding.pipButton.visibility = View.GONE
        }
        binding.pipButton.setOnClickListener { onPipClick(it) }
    }

    private fun onPipClick(view: View) {
        enterPictureInPicture()
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun enterPictureInPicture() {
        // The fullscreen request goes out first, and PiP entry is posted so it runs on a later
        // main-loop pass after this call returns.
        setFullscreen(true)
        handler.post { tryEnterPipMode() }
    }

    private fun tryEnterPipMode() {
        // A detached fragment has no activity, so nothing happens; a refusal by the platform
        // surfaces as IllegalStateException and is only logged.
        if (activity != null) {
            try {
                activity?.enterPictureInPictureMode()
            } catch (e: IllegalStateException) {
                AppContext.logWarning("PIP is not supported on this device.")
            }
        }
    }

    override fun setPlayerControlsAvailability(value: Boolean) {
    }

    override fun setVideoTitleAvailability(value: Boolean) {
    }

    override fun onStop() {
        Log.d("MiniVideoMediaControl", "onStop()")
        // Cancels a pending hide so it cannot touch views after the fragment stops.
        handler.removeCallbacks(hideControlsRunnable)
        super.onStop()
    }

    /**
     *If is showing controls, just schedule hide
     */
    override fun setBuffering(buffering: Boolean) {
        // Each call cancels the pending hide first, so repeated true calls restart the five-second
        // window and false hides the container at once.
        handler.removeCallbacks(hideControlsRunnable)
        if (buffering) {
            setControlsVisibility(View.VISIBLE)
            handler.postDelayed(hideControlsRunnable, 5000L)
        } else {
            setControlsVisibility(View.GONE)
        }
    }

    private fun setPlaying(value: Boolean) {
        playingState.value = value
    }

    override fun setChannel(channel: Channel) {
        val video = channel.currentPlayingVideo
        // Without a current video the overlay keeps what it last showed.
        if (video == null) return
        updateVideoInfoOverlay(video)
    }

    override fun isPlaying(): Boolean {
        return false
    }

    override fun playStream(stream: HSStream?, shouldPlay: Boolean, shouldDownload: Boolean) {
        if (stream == null) return
        // Only streams of type CONTENT update the overlay; the update is posted to the main looper
        // and runs on a later pass.
        if (stream.contentType == HSStream.CONTENT) {
            handler.post { showOverlayForStream(stream) }
        }
    }

    override fun pause() {
        mediaActionListener?.onActionPause()
    }

    override fun stop() {
        mediaActionListener?.onActionPrevious()
    }

    override fun play() {
        mediaActionListener?.onActionPlay()
    }

    override fun seekTo(position: Long) {
        mediaActionListener?.onSeekPosition(position)
    }

    override fun setFullscreen(value: Boolean) {
        Log.d("MiniVideoMediaControl", "setFullscreen($value)")
        // The captions flag is sent along with every fullscreen request.
        mediaActionListener?.onActionFullScreen(value, captionsDetected)
    }

    override fun reset() {
        mediaActionListener?.onActionNext()
    }

    //------PROGRESS---------
    private fun setControlsVisibility(visibility: Int) {
        binding.container.visibility = visibility
    }

    override fun onProgress(
        position: Long,
        bufferedPosition: Long,
        percentage: Int
    ) {
    }

    override fun setMediaActionListener(mediaActionListener: PlayerView.MediaActionListener?) {
        this.mediaActionListener = mediaActionListener
    }

    /**
     * States 2, 1 and 4 mark playing or paused. States 1 and 4 also show the controls for five
     * seconds, while 2 clears the captions flag without showing them. State 3 only logs, states 5
     * and 6 mark not playing without changing visibility, and any other value is ignored.
     */
    override fun setPlaybackState(state: Int) {
        when (state) {
            2 -> {
                Log.d("MiniVideoMediaControl", "STATE_PREPARING")
                resetCaptionsDetected()
                setPlaying(true)
            }

            1 -> {
                Log.d("MiniVideoMediaControl", "STATE_PLAYING")
                setBuffering(true)
                setPlaying(true)
            }

            3 -> Log.d("MiniVideoMediaControl", "STATE_BUFFERING")

            4 -> {
                Log.d("MiniVideoMediaControl", "STATE_PAUSED")
                setBuffering(true)
                setPlaying(false)
            }

            5 -> {
                Log.d("MiniVideoMediaControl", "STATE_ENDED")
                setPlaying(false)
            }

            6 -> {
                Log.d("MiniVideoMediaControl", "STATE_ERROR")
                setPlaying(false)
            }
        }
    }

    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    /**
     * Play/Pause button,
     * TagButtons
     * VideoInfoOverlay
     */
    private fun showOverlayForStream(currentStream: HSStream) {
        // The stream must be a VideoStream or this cast throws ClassCastException.
        updateVideoInfoOverlay(currentStream as VideoStream)
        // Shows the container and starts the five-second hide timer.
        setBuffering(true)
    }

    private fun updateVideoInfoOverlay(stream: VideoStream?) {
        if (stream == null) return

        Log.d("MiniVideoMediaControl", "updateVideoInfoOverlay: ${stream.playableTitle}")

        binding.miniVideoTitleOverlay.bind(stream)

        updateTagButtons(stream)
    }

    /**
     * Tag buttons stay hidden until a stream's tags fill them.
     */
    protected fun setupTags() {
        // Has an effect only after initTagButtons, since the slots are null before that.
        tagButtons.forEach { it?.visibility = HIDDEN_VISIBILITY }
    }

    protected fun initTagButtons() {
        // Slot order matches the tag order used in updateTagButtons.
        tagButtons[0] = binding.tagsBinding.tagButton1
        tagButtons[1] = binding.tagsBinding.tagButton2
        tagButtons[2] = binding.tagsBinding.tagButton3
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
    }

    override fun release() {
        if (AppContext.isDebug()) {
            Log.d("MiniVideoMediaControl", "onCaptionsDetected")
        }
        // Stays true until the next state 2, so later fullscreen requests report captions.
        captionsDetected = true
    }

    companion object {
        /**
         * GONE, so hidden tag buttons take no room in the layout.
         */
        const val HIDDEN_VISIBILITY = View.GONE
    }
}
