/*
 * A fragment-based player view for ad playback that shows a small overlay with a play/pause
 * button, a fullscreen button and a remaining-time timer. Player events come in through the
 * PlayerView methods: playStream stores an ad stream and sets the ad position label,
 * setPlaybackState maps numeric states onto the playing flag and overlay visibility, and
 * onProgress counts the timer down from the stored stream's duration. Button clicks go out through
 * the MediaActionListener given to setMediaActionListener. The overlay appears on
 * setBuffering(true) and is hidden five seconds later on the main looper unless focus is inside it
 * or playback is paused. The binding is created in onCreateView, so these calls need the view to
 * exist first.
 */
package com.telmerio.android.tv.ui.mediacontrollers

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.player.databinding.MiniAdsControllerBinding
import app.ui.ChannelAwareFragment
import com.telmerio.android.common.model.ads.AdQueue
import com.telmerio.android.common.model.content.Channel
import com.telmerio.android.common.model.content.video.HSStream
import com.elvivo.newsnation.R
import player4.PlayerView

class MiniAdsMediaController : ChannelAwareFragment(), PlayerView, View.OnClickListener {
    /**
     * Receives play, pause, seek, resume and fullscreen requests; every call to it is skipped
     * while it is null.
     */
    private var mediaActionListener: PlayerView.MediaActionListener? = null
    /**
     * Created in initViews on the main looper; while null, scheduling and cancelling the hide
     * runnable do nothing.
     */
    private var handler: Handler? = null
    /**
     * Set only by playStream for ad streams; onProgress reads its duration and leaves the timer
     * unchanged while it is null.
     */
    private var currentStream: HSStream? = null
    /**
     * Local play state that drives the icon and the hide runnable; changed only through
     * setPlaying.
     */
    private var isPlaying = false

    private lateinit var binding: MiniAdsControllerBinding

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the returned root is attached by the fragment machinery.
        binding = MiniAdsControllerBinding.inflate(inflater, container, false)
        val view = binding.root

        // Must run after binding is assigned, since it registers listeners on bound views.
        initViews()

        return view
    }

    private fun isFocusInControls(): Boolean {
        // findFocus returns null unless the container or one of its descendants holds focus, so
        // any focused child keeps the overlay up.
        return binding.miniAdsFadeContainer.findFocus() != null
    }

    private fun initViews() {
        handler = Handler(Looper.getMainLooper())
        binding.miniAdsPlayPauseButton.setOnClickListener(this)
        binding.fullscreenButton.setOnClickListener(this)
    }

    // Hides the controls unless they have focus or playback is paused.
    private val hideControlsRunnable = Runnable {
        if (!isFocusInControls() && isCurrentlyPlaying) {
            // Cancels any pending hide and sets the container to GONE.
            setBuffering(false)
        }
    }

    private val isCurrentlyPlaying: Boolean
        get() = isPlaying

    private fun setPlaying(isPlaying: Boolean) {
        // The field is set before the icon update so updatePlayPauseIcon reads the new value.
        this.isPlaying = isPlaying
        updatePlayPauseIcon()
    }

    private fun setControlsVisibility(visibility: Int) {
        binding.miniAdsFadeContainer.visibility = visibility
    }

    private fun scheduleHideControls() {
        // Each call posts a new delayed run, so callers cancel first to keep at most one pending,
        // as setBuffering does.
        handler?.postDelayed(hideControlsRunnable, 5000L)
    }

    private fun cancelHideControls() {
        // Removes every pending posting of this runnable from the queue.
        handler?.removeCallbacks(hideControlsRunnable)
    }

    private fun updatePlayPauseIcon() {
        if (isPlaying) {
            binding.miniAdsPlayPauseButton.setBackgroundResource(R.drawable.selector_pause_button)
        } else {
            binding.miniAdsPlayPauseButton.setBackgroundResource(R.drawable.selector_play_button)
        }
    }

    override fun onStop() {
        // Cancels before stopping so no pending hide runs against the stopped fragment's views.
        cancelHideControls()
        super.onStop()
    }

    override fun release() {
        Log.d("MiniAdsMediaController", "onCaptionsDetected")
    }

    override fun pause() {
        setPlaying(false)
        mediaActionListener?.onActionPause()
    }

    override fun seekTo(position: Long) {
        mediaActionListener?.onSeekPosition(position)
    }

    override fun play() {
        setPlaying(true)
        mediaActionListener?.onActionPlay()
    }

    override fun onProgress(position: Long, bufferedPosition: Long, bufferPercent: Int) {
        currentStream?.let {
            // Shows time left: a durationMs of 30000 at position 12000 sets the timer to 18000.
            binding.miniAdsTimer
                    .setTimeMillis(it.durationMs - position)
        }
    }

    override fun onResume() {
        super.onResume()
        mediaActionListener?.onActionResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Returns false so no key is consumed by this controller.
     */
    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun setChannel(channel: Channel) {
    }

    override fun setMediaActionListener(mediaActionListener: PlayerView.MediaActionListener?) {
        this.mediaActionListener = mediaActionListener
    }

    override fun setPlaybackState(playbackState: Int) {
        // States 1 and 4 show the overlay, 1 and 2 mark playing, 4, 5 and 6 mark paused, 5 also
        // zeroes the timer, and any other value changes nothing.
        when (playbackState) {
            1 -> {
                setBuffering(true)
                setPlaying(true)
            }
            5 -> {
                binding.miniAdsTimer.setTimeMillis(0L)
                setPlaying(false)
            }
            2 -> setPlaying(true)
            6 -> setPlaying(false)
            4 -> {
                setBuffering(true)
                setPlaying(false)
            }
            else -> {}
        }
    }

    /**
     * Controls the overlay: true shows it and starts the five-second hide, false hides it at once;
     * cancelling first drops any earlier pending hide.
     */
    override fun setBuffering(isBuffering: Boolean) {
        cancelHideControls()
        if (isBuffering) {
            setControlsVisibility(View.VISIBLE)
            scheduleHideControls()
        } else {
            setControlsVisibility(View.GONE)
        }
    }

    override fun setVideoTitleAvailability(display: Boolean) {
    }

    override fun showControls() {
    }

    override fun hideControls() {
    }

    override fun setFullscreen(isFullScreen: Boolean) {
        mediaActionListener?.setFullscreenState(isFullScreen)
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
    }


    override fun onClick(view: View) {
        when (view.id) {
            // Toggles from the local flag; play and pause update the icon before notifying the
            // listener.
            R.id.mini_ads_play_pause_button -> if (isCurrentlyPlaying) pause() else play()
            R.id.fullscreen_button -> {
                // Only ever requests fullscreen on; no path here passes false.
                setFullscreen(true)
            }
        }
    }

    override fun setPlayerControlsAvailability(controlsAvailable: Boolean) {
    }

    override fun reset() {
    }

    override fun stop() {
    }

    override fun isPlaying(): Boolean {
        return false
    }

    override fun playStream(stream: HSStream?, autoPlay: Boolean, muted: Boolean) {
        // Null and non-ad streams are ignored, leaving the previous stream, label and overlay as
        // they were.
        if (stream == null) return
        if (stream.contentType == HSStream.AD) {
            currentStream = stream
            // Position and pod size are read from the shared AdQueue at this moment, so the label
            // reflects the queue state when the stream starts.
            val adQueue = AdQueue.getInstance()
            binding.miniAdsTimer.updateAdLabel(
                    adQueue.getCurrentAdPosition(),
                    adQueue.adPodSize
            )
            // Shows the overlay and starts the five-second hide timer.
            setBuffering(true)
        }
    }
}
