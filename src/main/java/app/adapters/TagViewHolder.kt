/*
 * Base holder for one row of the tags overlay. It binds a topic tag, a source with its thumbnail,
 * or the like/dislike row, and marks the row selected when the tag or stream already has that
 * state. Clicks go to TagRowListener according to the holder's item view type. Subclasses choose
 * the icons through the three abstract methods.
 */
package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.device.ImageLoaderManager
import app.player.databinding.OverlayTagBinding
import app.tags.TagRowListener
import com.telmerio.android.common.model.content.Source
import com.telmerio.android.common.model.content.Tag
import com.telmerio.android.common.model.content.video.VideoStream
import com.elvivo.newsnation.R

abstract class TagViewHolder(itemView: View,
                             private val listener: TagRowListener) :
    RecyclerView.ViewHolder(itemView) {

    val binding = OverlayTagBinding.bind(itemView)

    init {
        // View types 1 and 2 are topic and source tags, 3 is the like/dislike row
        binding.root.setOnClickListener {
            when(itemViewType) {
                1,
                2 -> listener.onUnmute(this)

                3 -> listener.onMute(this)
            }
        }
    }

    /**
     * Mode 1 is the like option and any other value is the dislike option. The row is selected
     * only for mode 1 on a liked stream or mode 2 on a disliked stream. With a null stream, the
     * text and icon are set but the selected state is left as it was.
     */
    fun bindRateButton(mode: Int, videoStream: VideoStream?) {
        binding.overlaySourceImage.visibility = View.GONE
        if(mode == 1) {
            binding.tagText.text = binding.root.context.getString(R.string.tags_like_option)
        } else {
            binding.tagText.text = binding.root.context.getString(R.string.tags_dislike_option)
        }
        bindLikeIcon(mode)

        if(videoStream == null) return
        binding.root.isSelected = (videoStream.isLike && mode == 1) ||
                (videoStream.isDislike && mode == 2)
    }

    fun bindSource(source: Source) {
        binding.overlaySourceImage.visibility = View.VISIBLE
        val thumbnail = source.thumbnail
        // With no thumbnail, the image view is still made visible and its previous image is cleared.
        if (thumbnail == null) binding.overlaySourceImage.setImageDrawable(null)
        thumbnail?.let {
            ImageLoaderManager.getInstance().load(it, binding.overlaySourceImage)
        }
    }

    fun bindTag(mode: Int, tag: Tag) {
        when(mode) {
            1 -> {
                bindFavoriteIcon()
                binding.root.isSelected = tag.isFavorited
            }

            2 -> {
                resetIcon()
                binding.root.isSelected = tag.isMuted
            }
        }
    }

    abstract fun bindFavoriteIcon()

    abstract fun resetIcon()

    abstract fun bindLikeIcon(mode: Int)
}
