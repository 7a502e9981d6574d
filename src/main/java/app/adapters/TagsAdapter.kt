/*
 * Shows a video's tags followed by one like/dislike row in a RecyclerView, with every row using
 * the same layout and holder class. The adapter's mode picks the behavior: mode 1 favorites tags
 * and mode 2 mutes them, while the rate row calls ActionListener's onDismiss or onConfirm
 * respectively. A tag click acts on the tag at the holder's current binding position, updates the
 * holder through TagActionHandler and is tracked by TagAnalytics.
 */
package app.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.tags.ActionListener
import app.tags.TagActionHandler
import app.tags.TagAnalytics
import app.tags.TagCallback
import app.tags.TagRowListener
import app.tags.TopicTagExtractor
import com.telmerio.android.common.model.content.Source
import com.telmerio.android.common.model.content.Tag
import com.telmerio.android.common.model.content.video.VideoStream
import com.elvivo.newsnation.R

class TagsAdapter(
    private var videoStream: VideoStream?,
    private var tags: List<Tag>,
    val mode: Int,
    val videoActionListener: ActionListener,
    val onMutedTagListener: TagCallback,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    private val tagActionListener = object : TagRowListener {
        override fun onMute(holder: TagViewHolder) {
            when (mode) {
                1 -> videoActionListener.onDismiss()
                2 -> videoActionListener.onConfirm()
            }
        }

        override fun onUnmute(holder: TagViewHolder) {
            // The tag is looked up when the click happens, using the holder's
            // bindingAdapterPosition.
            val tag = tags[holder.bindingAdapterPosition]
            when (mode) {
                1 -> {
                    TagActionHandler.toggleFavorite(tag, holder)
                    TagAnalytics.trackFavorited(tag, "Fullscreen Tags Menu")
                }
                2 -> {
                    TagActionHandler.muteTag(tag, holder, onMutedTagListener)
                    TagAnalytics.trackMuted(tag, "Fullscreen Tags Menu")
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setVideoStream(videoStream: VideoStream) {
        this.videoStream = videoStream
        // The tags are rebuilt from the new stream, so any row may change, which is why a full
        // refresh follows.
        tags = TopicTagExtractor.extractTags(videoStream)
        notifyDataSetChanged()
    }

    fun refreshStream(updated: VideoStream) {
        // In onBindViewHolder only the rate row at index tags.size reads the stream, so only that
        // row is redrawn and the tag list is kept unchanged.
        this.videoStream = updated
        notifyItemChanged(tags.size)
    }

    // One extra row after the tags holds the like/dislike option
    override fun getItemCount(): Int = tags.size + 1

    override fun getItemViewType(position: Int): Int {
        // With 4 tags, position 4 is the rate row (type 3). A Source tag is type 2 and any other
        // tag is type 1.
        if(position == tags.size) return 3

        val tag = tags[position]
        return if(tag is Source) 2 else 1
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only TagFavoriteViewHolder instances.
        val holder = viewHolder as TagFavoriteViewHolder
        val binding = holder.binding
        val context = binding.root.context
        val viewType = getItemViewType(position)

        if(position == tags.size) {
            holder.bindRateButton(mode, videoStream)
            return
        }

        val tag = tags[position]
        when(viewType) {
            1 -> {
                // Topic tags are shown through a formatted string and have no source image.
                binding.tagText.text = context.getString(R.string.tags_topic_placeholder, tag.tag)
                binding.overlaySourceImage.visibility = View.GONE
            }

            2 -> {
                binding.tagText.text = tag.tag
                holder.bindSource(tag as Source)
            }
        }
        // The rate row returns before reaching this call, so bindTag runs only for tag rows. A
        // mode other than 1 or 2 changes neither the icon nor the selected state.
        holder.bindTag(mode, tag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context)
        val view = layout.inflate(R.layout.item_tag, parent, false)
        return TagFavoriteViewHolder(view, tagActionListener)
    }
}
