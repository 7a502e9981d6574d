/*
 * Completes BaseVideoCard with the time label. Live streams show the live title with a red dot.
 * Other streams show their age label followed by "ago" unless the age is hidden or missing.
 * Otherwise the time text and icon are removed from layout. The JvmOverloads constructors default
 * the style attribute to baseCardViewStyle, which the base class reads for the card foreground.
 */
package com.telmerio.android.tv.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.telmerio.android.common.model.content.video.HSStream
import com.telmerio.android.common.model.content.video.VideoStream
import com.elvivo.newsnation.R

@SuppressLint("CustomViewStyleable")
class VideoCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.baseCardViewStyle
) : BaseVideoCard(context, attrs, defStyleAttr) {

    private fun setTimeVisible(visible: Boolean) {
        // GONE on both views collapses the time row instead of leaving an empty gap.
        binding.timeText.visibility = if (visible) View.VISIBLE else View.GONE
        binding.timeIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setSelectedState(selected: Boolean) {

    }

    @SuppressLint("SetTextI18n")
    override fun setTimeTextAndIcon(videoStream: VideoStream) {
        // The live check comes first, so a live stream never shows an age label, even when it has
        // one.
        if (videoStream.streamType == HSStream.LIVE) {
            binding.timeText.setText(R.string.overlay_title_live)
            binding.timeIcon.setImageDrawable(getDrawableCompat(R.drawable.live_red_dot))
            setTimeVisible(true)
        } else if (!videoStream.isHideAge && videoStream.ageLabel != null) {
            // An ageLabel of "5m" shows "5m ago"; the " ago" suffix is fixed English text.
            binding.timeText.text = videoStream.ageLabel + " ago"
            binding.timeIcon.setImageDrawable(getDrawableCompat(R.drawable.ic_time_ago_separator))
            setTimeVisible(true)
        } else {
            setTimeVisible(false)
        }
    }
}
