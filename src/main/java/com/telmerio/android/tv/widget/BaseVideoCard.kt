/*
 * Provides the shared layout and behaviour of a focusable video card. Construction inflates the
 * card views into this frame and adds a focus listener that swaps in a border background. It then
 * applies an optional foreground drawable from the leanback base card attributes. setVideoInfo
 * fills the card from one VideoStream: title, source or author, the subclass's time text, the
 * thumbnail and the editor tag. The thumbnail loads asynchronously through the shared image
 * loader, and the last request is kept so it can be disposed before the next load or when a caller
 * recycles the card.
 */
package com.telmerio.android.tv.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.telmerio.android.common.model.content.EditorVideoTag
import com.telmerio.android.common.model.content.video.VideoStream
import com.elvivo.newsnation.R
import app.player.databinding.VideoCardViewBinding
import app.device.ImageLoaderManager
import coil.request.Disposable
import coil.request.ImageRequest
import coil.size.Scale

@SuppressLint("CustomViewStyleable")
abstract class BaseVideoCard(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Handle of the most recent thumbnail load; setThumbnail replaces it and cancelThumbnail
     * disposes it.
     */
    private var thumbnailRequest: Disposable? = null
    protected lateinit var binding: VideoCardViewBinding
    /**
     * Set in initView and read by setEditorTag, where a null value falls back to a zero corner
     * radius.
     */
    private var context: Context? = null

    companion object {
        const val columns = 8

        /**
         * State set reported by onCreateDrawableState when the card is pressed but not enabled.
         */
        private val PRESSED_STATE = intArrayOf(android.R.attr.state_pressed)

        /**
         * Shows the border drawable while the card has focus and clears the background when focus
         * leaves.
         */
        private fun handleFocusChange(cardContainer: BaseVideoCard, view: View, hasFocus: Boolean) {
            if (hasFocus) {
                cardContainer.setBackgroundResource(R.drawable.channel_card_border)
            } else {
                cardContainer.background = null
            }
        }
    }

    init {
        // Inflating first means binding is ready before any setter or the foreground code below
        // can run.
        initView(context)
        // Reads the leanback base card attributes, so a cardForeground given in XML or in the
        // defStyleAttr style reaches this frame.
        val a = context.obtainStyledAttributes(
            attrs,
            androidx.leanback.R.styleable.lbBaseCardView,
            defStyleAttr,
            0
        )
        // The finally block recycles the TypedArray even if reading the drawable throws.
        try {
            val foreground = a.getDrawable(androidx.leanback.R.styleable.lbBaseCardView_cardForeground)
            // Without a cardForeground attribute, the frame keeps whatever foreground it already
            // has.
            if (foreground != null) this.foreground = foreground
        } finally {
            a.recycle()
        }
    }

    private fun initView(context: Context) {
        // The two-argument inflate attaches the card layout's views directly to this frame.
        binding = VideoCardViewBinding.inflate(LayoutInflater.from(context), this)
        this.context = context
        // Making the card focusable lets D-pad focus land on it and trigger the border listener.
        isFocusable = true
        onFocusChangeListener = OnFocusChangeListener { v, hasFocus -> handleFocusChange(this, v, hasFocus) }
    }

    /**
     * Hides the tag label when there is no tag, no card tag, or fewer than four colour components;
     * otherwise it gives the label a rounded coloured background and the tag text.
     */
    private fun setEditorTag(editorVideoTag : EditorVideoTag?) {
        if (editorVideoTag == null || editorVideoTag.editorTagForVideoCard == null) {
            binding.editorTagText.visibility = View.INVISIBLE
            return
        }
        val rgb = editorVideoTag.editorTagForVideoCard.backgroundColor
        if (rgb == null || rgb.size < 4) {
            binding.editorTagText.visibility = View.INVISIBLE
            return
        }
        // Components are stored as red, green, blue, alpha: [255, 0, 0, 128] becomes
        // Color.argb(128, 255, 0, 0), half-transparent red.
        val color: Int = Color.argb(rgb[3], rgb[0], rgb[1], rgb[2])
        // If context is null, the radius is 0f instead of the dimension resource.
        val cornerRadiusPx = context?.resources?.getDimension(R.dimen.hs_browse_header_item_tag_text_corner_radius)
            ?: 0f
        val tagDrawable = TagBackgroundDrawable(cornerRadiusPx, color)
        binding.editorTagText.background = tagDrawable
        binding.editorTagText.text = editorVideoTag.editorTagForVideoCard.text
        binding.editorTagText.visibility = View.VISIBLE
    }

    private fun setThumbnail(stream: VideoStream) {
        // Disposing the previous request first stops a late result for an earlier stream from
        // landing on this card after it is rebound.
        cancelThumbnail()
        val thumbUrl = stream.snapshotHigherUrl
        // Scale.FIT fits the image inside the target view, and the placeholder shows until the
        // load completes.
        thumbnailRequest = ImageLoaderManager.getInstance().enqueue(
            ImageRequest.Builder(getContext())
                .data(thumbUrl)
                .scale(Scale.FIT)
                .placeholder(2131230869)
                .target(binding.thumbnailImage)
                .build()
        )
    }

    /**
     * Only clears the shown image and does not cancel a pending load, so call cancelThumbnail
     * first if a request may still deliver.
     */
    fun clearThumbnail() {
        binding.thumbnailImage.setImageBitmap(null)
    }

    /**
     * Does nothing until the first thumbnail load has been started.
     */
    fun cancelThumbnail() {
        if (thumbnailRequest != null) thumbnailRequest!!.dispose()
    }

    protected fun getDrawableCompat(@DrawableRes resource: Int): Drawable? {
        return ContextCompat.getDrawable(getContext(), resource)
    }

    /**
     * Finds the lock icon by id on each call rather than through binding.
     */
    fun setLocked(locked: Boolean) {
        findViewById<View>(R.id.card_view_stream_locked).visibility =
            if (locked) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Needs layout params to exist already, as they do once the card is in a parent; reassigning
     * them requests a new layout pass.
     */
    fun setSize(width: Int, height: Int) {
        val lparams = layoutParams
        lparams.width = width
        lparams.height = height
        layoutParams = lparams
    }

    fun setFavoriteVisible(isFavorite: Boolean) {
        // INVISIBLE rather than GONE keeps the icon's space, so nearby views do not shift when it
        // toggles.
        binding.favoriteStarIcon.visibility = if (isFavorite) View.VISIBLE else View.INVISIBLE
    }

    fun setLiveVisible(isLiveStation: Boolean) {
        binding.watchedIcon.visibility = if (isLiveStation) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Reduces the inherited state to pressed and enabled only, so focused, selected and other
     * states never reach the card's drawables. For example, a focused, enabled card reports just
     * ENABLED_STATE_SET, and a pressed, disabled one reports PRESSED_STATE.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState = super.onCreateDrawableState(extraSpace)
        var pressedState = false
        var enabledState = false
        for (state in drawableState) {
            if (state == android.R.attr.state_pressed) {
                pressedState = true
            }
            if (state == android.R.attr.state_enabled) {
                enabledState = true
            }
        }
        return if (pressedState && enabledState) {
            PRESSED_ENABLED_STATE_SET
        } else if (pressedState) {
            PRESSED_STATE
        } else if (enabledState) {
            ENABLED_STATE_SET
        } else {
            EMPTY_STATE_SET
        }
    }

    fun setNowPlaying(nowPlaying: Boolean) {
        // GONE drops the overlay from layout, unlike the INVISIBLE flags above.
        binding.playingOverlay.visibility = if (nowPlaying) View.VISIBLE else View.GONE
    }

    fun setVideoInfo(videoStream: VideoStream) {
        binding.titleText.text = videoStream.title
        // Uses the source title and falls back to author when the source or its title is null.
        binding.videoSourceText.text = videoStream.source?.title ?: videoStream.author
        setTimeTextAndIcon(videoStream)
        setThumbnail(videoStream)
        setEditorTag(videoStream.editorTag)
    }

    /**
     * Subclasses fill the time text and icon here; setVideoInfo calls it before starting the
     * thumbnail load.
     */
    abstract fun setTimeTextAndIcon(videoStream: VideoStream)
}
