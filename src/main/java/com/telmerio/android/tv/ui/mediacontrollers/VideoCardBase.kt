package com.telmerio.android.tv.ui.mediacontrollers

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.telmerio.android.common.model.content.EditorVideoTag
import com.telmerio.android.common.model.content.Source
import com.telmerio.android.common.model.content.video.VideoStream
import com.telmerio.android.tv.widget.RoundedBackgroundDrawable
import com.elvivo.newsnation.R
import app.player.databinding.VideoTitleOverlayBinding

@SuppressLint("CustomViewStyleable")
abstract class VideoCardBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    protected lateinit var binding: VideoTitleOverlayBinding
    protected var defaultCardImage: Drawable? = null

    /**
     * A value of -1 means no attribute was set, and the layout's own size is kept.
     */
    private var titleTextSize = -1
    private var subtitleTextSize = -1
    private var cardImageSize = -1
    private var maxLines = 2

    /**
     * Called from init, after the styled attributes have been read.
     */
    private fun initViews(context: Context) {
        binding = VideoTitleOverlayBinding.inflate(LayoutInflater.from(context), this, true)
        // Default card drawable resource
        defaultCardImage = loadDrawable(R.drawable.placeholder_landscape_vertical)

        if (titleTextSize != -1) {
            // This is a plain number in sp, since setTextSize(float) uses scaled pixels.
            binding.overlayTitle.setTextSize(titleTextSize.toFloat())
        }

        binding.overlayTitle.maxLines = maxLines
        binding.overlayTitle.ellipsize = TextUtils.TruncateAt.END

        if (subtitleTextSize != -1) {
            binding.sourceTitle.setTextSize(subtitleTextSize.toFloat())
            binding.timeText.setTextSize(subtitleTextSize.toFloat())
        }

        // The source image is made square, with width and height set to the same pixel size.
        if (cardImageSize != -1) {
            val layoutParams = binding.overlaySourceImage.layoutParams
            layoutParams.height = cardImageSize
            layoutParams.width = cardImageSize
            binding.overlaySourceImage.layoutParams = layoutParams
        }
    }

    /**
     * Property defaults above are assigned before this block runs, so values read here are not
     * overwritten.
     */
    init {
        // Attribute indices within R.styleable.titleInfo
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.titleInfo)
        if (typedArray.hasValue(3)) {
            titleTextSize =
                typedArray.getInteger(3, -1)
        }
        if (typedArray.hasValue(0)) {
            subtitleTextSize =
                typedArray.getInteger(0, -1)
        }
        if (typedArray.hasValue(1)) {
            cardImageSize =
                typedArray.getDimensionPixelSize(1, -1)
        }
        if (typedArray.hasValue(2)) {
            maxLines =
                typedArray.getInteger(2, 2)
        }
        // The TypedArray must be recycled once its values have been copied out.
        typedArray.recycle()
        initViews(context)
    }

    private fun bindEditorTag(editorTag: EditorVideoTag?) {
        if (editorTag?.editorTagForTitle != null) {
            val color = editorTag.editorTagForTitle.backgroundColor
            // Color entries are read in R, G, B, A order, and Color.argb takes alpha first. Fewer
            // than four entries hide the tag.
            if (color != null && color.size >= 4) {
                val alpha = color[3]
                val red = color[0]
                val green = color[1]
                val blue = color[2]
                val colorInt = Color.argb(alpha, red, green, blue)
                val drawable = RoundedBackgroundDrawable(
                    resources.getDimension(R.dimen.hs_browse_header_item_tag_text_corner_radius),
                    colorInt
                )
                binding.overlayEditorTagText.background = drawable
                binding.overlayEditorTagText.text = editorTag.editorTagForTitle.text
                binding.overlayEditorTagText.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the tag's space in the layout, so the title doesn't shift.
                binding.overlayEditorTagText.visibility = View.INVISIBLE
            }
        } else {
            binding.overlayEditorTagText.visibility = View.INVISIBLE
        }
    }

    protected fun loadDrawable(id: Int): Drawable? {
        return ContextCompat.getDrawable(context, id)
    }

    fun bind(video: VideoStream?) {
        // A null video leaves the previous content on screen.
        if (video == null) {
            Log.w(TAG, "Trying to update title with null video")
            return
        }
        binding.overlayTitle.text = video.title
        // The title is set here, then subclasses bind stream-specific fields before source and
        // editor tag.
        bindVideoStream(video)
        bindSource(video.source)
        bindEditorTag(video.editorTag)
    }

    abstract fun bindVideoStream(video: VideoStream)

    abstract fun bindSource(source: Source?)

    companion object {
        private val TAG: String = VideoCardBase::class.java.simpleName
        const val HIDDEN_VISIBILITY: Int = View.GONE
    }
}
