package com.telmerio.android.tv.ui.mediacontrollers

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.RoundedCornersTransformation
import com.telmerio.android.common.model.content.Source
import com.telmerio.android.common.model.content.video.HSStream
import com.telmerio.android.common.model.content.video.VideoStream
import com.elvivo.newsnation.R
import app.device.ImageLoaderManager

@SuppressLint("CustomViewStyleable")
class VideoTitleOverlay
/**
 * @param context the Context the view is running in, through which it can
 * access the current theme, resources, etc.
 * @param attrs the attributes of the XML tag that is inflating the view.
 * @param defStyle An attribute in the current theme that contains a
 * reference to a style resource that supplies default values for
 * the view. Can be 0 to not look for defaults.
 */
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    VideoCardBase(context, attrs, defStyle) {

    // Loads the source thumbnail with 8-pixel rounded corners into the source image view. No
    // thumbnail hides that view.
    override fun bindSource(source: Source?) {

        if (source?.thumbnail != null) {
            // The request is built only when defaultCardImage is non-null. The view is still made
            // visible without it.
            defaultCardImage?.let {
                val deferred = ImageRequest.Builder(context)
                    .data(source.thumbnail)
                    .scale(Scale.FIT)
                    .transformations(RoundedCornersTransformation(8f, 8f, 8f, 8f))
                    .placeholder(it)
                    .target(binding.overlaySourceImage)
                    .build()

                ImageLoaderManager.getInstance().enqueue(deferred)
            }
            binding.overlaySourceImage.visibility = View.VISIBLE
        } else {
            binding.overlaySourceImage.visibility = View.GONE
        }
    }

    // Live streams show only the live badge. Source title and age are left untouched for them.
    @SuppressLint("SetTextI18n")
    override fun bindVideoStream(videoStream: VideoStream) {
        val isLiveStream = (videoStream.streamType == HSStream.LIVE)

        binding.liveBadge.visibility = if (isLiveStream) View.VISIBLE else View.GONE
        binding.sourceTimeContainer.visibility = if (isLiveStream) View.GONE else View.VISIBLE
        if (!isLiveStream) {
            binding.sourceTitle.text = videoStream.source.title
            // Age is hidden when flagged or absent. Otherwise an age label of "5m" shows as "5m
            // ago".
            if (videoStream.isHideAge || videoStream.ageLabel == null) {
                binding.timeIcon.visibility = View.GONE
                binding.timeText.visibility = View.GONE
            } else {
                binding.timeIcon.visibility = View.VISIBLE
                binding.timeText.visibility = View.VISIBLE
                binding.timeText.text = videoStream.ageLabel + " ago"
                binding.timeIcon.setImageDrawable(loadDrawable(R.drawable.ic_time_ago_separator))
            }
        }
    }

}
