/*
 * Drives the controls drawn over a full-screen ad. Player callbacks arrive through the PlayerView
 * methods and update the seek bar, the elapsed and remaining time and the ad count. Play, pause,
 * seek and resume requests are forwarded to the MediaActionListener. The shared state is whether
 * the control containers are visible. setBuffering shows them and arms a five-second main-thread
 * timer, and on expiry the timer hides them again if the play/pause button is in its playing
 * state. The show and hide paths here all go through setBuffering, which subclasses may override.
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
import androidx.fragment.app.viewModels
import com.telmerio.android.common.model.ads.Ad
import com.telmerio.android.common.model.ads.AdQueue
import com.telmerio.android.common.model.content.video.HSStream
import com.elvivo.newsnation.R
import app.player.databinding.FsAdsControllerBinding
import device.DeviceInfo
import player.AdPlayerControl
import player4.PlayerView
import app.ui.ChannelAwareFragment
import app.device.DateUtils

abstract class FsAdsMediaController : ChannelAwareFragment(),
    PlayerView,
    View.OnClickListener {

    lateinit var deviceTypeChecker: DeviceInfo
    private var mediaActionListener: PlayerView.MediaActionListener? = null

    private val viewModel: FsAdsMediaControllerViewModel by viewModels()

    lateinit var binding: FsAdsControllerBinding
    private var playerControl: AdPlayerControl? = null

    private var handler: Handler? = null
    private var isPlaying = false
    private var pendingRefresh = false
    /**
     * Mirrors the last value passed to updatePlayPauseButton. isPlaying() instead reports whether
     * the playback button container is visible.
     */
    private val isPlaying2: Boolean
        get() = isPlaying

    private var currentAd: Ad? = null

    /**
     * When false, showMediaController returns early, and setControlsVisibility hides every control
     * and shows the idle button whatever visibility is requested.
     */
    private var playerControlsAvailable = true

    override fun setMediaActionListener(mediaActionListener: PlayerView.MediaActionListener?) {
        this.mediaActionListener = mediaActionListener
    }

    override fun setPlayerControlsAvailability(available: Boolean) {
        this.playerControlsAvailable = available
    }

    override fun setVideoTitleAvailability(visible: Boolean) {
        // no op
    }

    /**
     * Never consumes a key, since every branch returns false. Back and B keys pass straight
     * through. Any other key restarts the hide timer while the controls are visible, or shows the
     * controls if they are hidden and allowed.
     */
    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                return false
            }
            KeyEvent.KEYCODE_B -> return false
            KeyEvent.KEYCODE_BUTTON_B -> return false
            else -> {
                Log.d(TAG, "onKeyEvent keyCode=$keyCode")
                if (isPlaying()) {
                    cancelHideTimer()
                    startHideTimer()
                }
                if (playerControlsAvailable && !isPlaying()) {
                    showMediaController()
                }
            }
        }
        return false
    }

    /**
     * Grows the view to 125% over 50 ms when it gains focus, and returns it to 100% when focus
     * leaves.
     */
    private fun animateFocusScale(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            view.animate()
                .scaleX(1.25f)
                .scaleY(1.25f)
                .setDuration(50)
                .start()
        } else {
            view.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(50)
                .start()
        }
    }

    private val focusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
        animateFocusScale(view, hasFocus)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FsAdsControllerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the ad flag that onViewCreated set on playerControl.
        playerControl?.setIsPlayingAd(false)
    }

    override fun onStop() {
        // Removes any pending hide runnable, so it cannot run against the views after the fragment
        // stops.
        cancelHideTimer()
        super.onStop()
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            // The flag is cleared before dispatching, so onActionResume is sent once each time the
            // flag is set.
            pendingRefresh = false
            dispatchResumeAction()
        }
    }

    fun photoInBackgroundError() {
        // not used
    }

    fun playInBackgroundError() {
        // not used
    }

    override fun release() {
        // not used
    }

    override fun showControls() {
        // no seek steps during ads
    }

    override fun hideControls() {
        // no seek steps during ads
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        // not used
    }

    override fun reset() {
        // not used
    }

    /**
     * Only these five values change anything, and other values are ignored. Values 1 and 4 also
     * try to show the controls. Value 5 also pins the seek bar to its max, sets the remaining time
     * to zero and shows the full duration as elapsed.
     */
    override fun setPlaybackState(state: Int) {
        when (state) {
            1 -> {
                showMediaController()
                updatePlayPauseButton(true)
            }
            2 -> {
                updatePlayPauseButton(true)
            }
            5 -> {
                updatePlayPauseButton(false)
                binding.adsTimer.setTimeMillis(0L)
                binding.adsSeekBar.progress = binding.adsSeekBar.max
                binding.adsElapsedTimeText.text = DateUtils.formatTime(binding.adsSeekBar.max.toLong())
            }
            6 -> {
                updatePlayPauseButton(false)
            }
            4 -> {
                showMediaController()
                updatePlayPauseButton(false)
            }
        }
    }

    override fun playStream(
        stream: HSStream?,
        doSetupSurface: Boolean,
        doResetStartTime: Boolean
    ) {

        if (stream == null)
            return

        // Only AD content updates the view, and the cast relies on that content type being an Ad
        // instance. Other non-null streams are ignored.
        if (stream.contentType == HSStream.AD) {
            currentAd = (stream as Ad)
            updateAdInfo(stream)
            showMediaController()
        }
    }

    override fun setBuffering(buffer: Boolean) {
        // Despite the name, true shows the controls and false hides them. Cancelling first keeps
        // at most one pending hide runnable, so repeated calls restart the five-second countdown
        // instead of stacking runnables.
        cancelHideTimer()
        if (buffer) {
            setControlsVisibility(View.VISIBLE)
            startHideTimer()
        } else {
            setControlsVisibility(View.GONE)
        }
    }

    override fun setFullscreen(fullscreen: Boolean) {
        Log.d(TAG, "setFullscreen($fullscreen)")
        mediaActionListener?.setFullscreenState(fullscreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The handler is created here, so startHideTimer and cancelHideTimer do nothing until the
        // view exists.
        handler = Handler(Looper.getMainLooper())

        playerControl?.setIsPlayingAd(true)

        // listen to the idle screen button
        binding.btnIdle.setOnClickListener(this)
        binding.btnPlayPause.setOnClickListener(this)

        binding.btnSkipAd.text = viewModel.getSkipAdLabel()
        // The skip button stays hidden when the device checker reports true.
        if (deviceTypeChecker.isAmazonTv()) {
            binding.btnSkipAd.visibility = View.GONE
        }

        binding.btnPlayPause.onFocusChangeListener = focusChangeListener
    }

    override fun stop() {
        // not used
    }

    /**
     * pause was requested, forward it to the listener
     */
    override fun pause() {
        mediaActionListener?.onActionPause()
    }

    /**
     * forwards a seek request to the listener
     * @param position
     */
    override fun seekTo(position: Long) {
        mediaActionListener?.onSeekPosition(position)
    }

    /**
     * play was requested, forward it to the listener
     */
    override fun play() {
        mediaActionListener?.onActionPlay()
    }

    override fun onProgress(
        position: Long,
        bufferedPosition: Long,
        percent: Int
    ) {

        playerControl?.updateProgress(position)

        // Progress is in milliseconds, because updateAdInfo sets the seek bar max to the ad
        // duration in milliseconds.
        binding.adsSeekBar.progress = position.toInt()
        binding.adsElapsedTimeText.text = DateUtils.formatTime(position)

        // At 100 percent, the secondary bar fills completely instead of following
        // bufferedPosition.
        if (percent == 100)
            binding.adsSeekBar.secondaryProgress = binding.adsSeekBar.max
        else
            binding.adsSeekBar.secondaryProgress = bufferedPosition.toInt()
        currentAd?.let {
            // Remaining time is duration minus position. For example, a 30000 ms ad at position
            // 12000 shows 18000 ms. Nothing is shown until playStream has stored an ad.
            binding.adsTimer.setTimeMillis(it.durationMs - position)
        }
    }

    /**
     * updates the views with the ad metadata
     *
     * @param ad the ad that is currently playing
     */
    private fun updateAdInfo(ad: Ad) {
        val adQueue = AdQueue.getInstance()
        // Uses the queue's current position and pod size. Position 2 in a 3-ad pod gives "2 of 3",
        // while a one-ad pod shows only the ad text.
        binding.adsTimer.updateAdLabel(adQueue.getCurrentAdPosition(), adQueue.adPodSize)
        binding.adsSeekBar.max = ad.durationMs.toInt()
        binding.fsAdsDurationText.text = DateUtils.formatTime(ad.durationMs)
    }

    override fun onClick(source: View) {
        when (source) {
            binding.btnPlayPause -> {
                // Chooses by the button's last drawn state, not by whether the controls are
                // visible.
                if (isPlaying2) pause() else play()
            }

            binding.btnIdle -> {
                // The idle button is visible only when controls are unavailable, and it simply
                // runs the show path again.
                setBuffering(true)
            }
        }
    }

    /**
     * notifies the media action listener on resume
     */
    fun dispatchResumeAction() {
        mediaActionListener?.onActionResume()
    }

    /**
     * updates the state of the play/pause button
     * @param isPlaying state of currently playing media
     */
    private fun updatePlayPauseButton(isPlaying: Boolean) {
        this.isPlaying = isPlaying
        if (isPlaying) {
            binding.btnPlayPause.setBackgroundResource(R.drawable.selector_pause_button_fs)
        } else {
            binding.btnPlayPause.setBackgroundResource(R.drawable.selector_play_button_fs)
        }
    }

    override fun isPlaying(): Boolean {
        // handleKeyEvent treats this as "controls are on screen".
        return (binding.adsPlaybackButtonContainer.visibility == View.VISIBLE)
    }

    private fun showMediaController() {
        if (!playerControlsAvailable) {
            Log.d(
                TAG, "Don't show media controller as playerControlsAvailable is false"
            )
            return
        }

        // Copied to a local so the null check still holds when the state request is made.
        val control = playerControl
        if (control == null) {
            setBuffering(true)
            return
        }
        // parseBoolean is true only for "true" in any letter case, so any other result, null
        // included, shows the controls.
        control.requestState { result ->
            if (!java.lang.Boolean.parseBoolean(result)) setBuffering(true)
        }
    }

    /**
     * sets the visibilities of the control elements in the view
     * @param visibility the visibility that needs to be set
     */
    fun setControlsVisibility(visibility: Int) {

        if (playerControlsAvailable) {
            binding.adsScrubberControlsContainer.visibility = visibility
            binding.adsPlaybackButtonContainer.visibility = visibility
            binding.adsShadowOverlay.visibility = visibility
            // The idle button is hidden whenever controls are available, even when they are being
            // hidden.
            binding.btnIdle.visibility = View.GONE
        } else {
            binding.adsScrubberControlsContainer.visibility = View.GONE
            binding.adsPlaybackButtonContainer.visibility = View.GONE
            binding.adsShadowOverlay.visibility = View.GONE
            binding.btnIdle.visibility = View.VISIBLE
        }
    }

    /**
     * if there is focus on the player control, returns true
     * @return true if the player control or one of its descendants has focus, false otherwise
     */
    fun hasPlayerFocus(): Boolean = playerControl?.hasFocus() ?: false

    /**
     * requests focus on the skip ad button unless the player control has focus
     */
    fun focusIdleButton() {
        if (!hasPlayerFocus()) {
            Log.d(TAG, "focusIdleButton")
            binding.btnSkipAd.requestFocus()
        }
    }

    /**
     * starts the timer that hides the controls
     */
    fun startHideTimer() {
        // Posts a single hide runnable to run after 5000 ms. Call cancelHideTimer first to avoid
        // posting a duplicate.
        handler?.postDelayed(hideControlsRunnable, 5000L)
    }

    /**
     * cancel the timer that hides the controls
     */
    fun cancelHideTimer() {
        handler?.removeCallbacks(hideControlsRunnable)
    }

    /**
     * hides the media controller when timer expires
     */
    private val hideControlsRunnable: Runnable = Runnable {
        onHideTimeout()
    }

    /**
     * on timer end, whether the media is playing or not
     * will determine whether the controls will be hidden
     */
    private fun onHideTimeout() {
        // While the button shows the paused state the controls stay up. They hide automatically
        // only in the playing state.
        if (!isPlaying2)
            return
        setBuffering(false)
    }

    companion object {

        private val TAG = FsAdsMediaControllerFragment::class.java.simpleName
    }
}
