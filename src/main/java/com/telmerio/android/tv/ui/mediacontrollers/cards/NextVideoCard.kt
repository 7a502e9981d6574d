package com.telmerio.android.tv.ui.mediacontrollers.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import databinding.NextVideoCardBinding
import com.telmerio.android.common.model.content.video.VideoStream
import coil.request.ImageRequest
import app.device.ImageLoaderManager
import com.elvivo.newsnation.R

class NextVideoCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private val TAG = NextVideoCard::class.java.simpleName
    }

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * LinearLayout.
     */
    private var binding: NextVideoCardBinding = NextVideoCardBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * A null stream is ignored and the card keeps what it showed before. The thumbnail request is
     * queued on the shared ImageLoaderManager rather than loaded here.
     */
    fun bindVideo(stream: VideoStream?) {
        if (stream == null) {
            return
        }
        binding.videoTitle.text = stream.title
        val source = ImageRequest.Builder(context)
                .data(stream.snapshotHighUrl)
                .placeholder(R.drawable.placeholder_landscape_vertical)
                .target(binding.imageViewVideoThumbnail)
                .build()
        ImageLoaderManager.getInstance().enqueue(source)
    }
}
