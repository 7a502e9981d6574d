/*
 * Full-screen dialog listing the source and topics of the currently playing video as rows the user
 * toggles on or off. items backs the adapter and is read again when the dialog closes. On
 * dismissal, unless dismissSkippingMute was used, the rows marked muted are split into sources and
 * topics and muted through User. Sources go first, and topics are sent only from the sources
 * success callback. Each success that returns tags shows a toast and reports every muted tag to
 * analytics.
 */
package app.settings

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import device.AppContext
import app.player.databinding.FragmentContentMuteBinding
import app.tags.TagAnalytics
import app.ui.muted.MutedTagsAdapter
import app.util.MutedTagItem
import com.telmerio.android.common.model.account.User
import com.telmerio.android.common.model.content.ModelController
import com.telmerio.android.common.model.content.Source
import com.telmerio.android.common.model.content.Tag
import com.telmerio.android.common.model.content.Topic
import com.telmerio.android.common.model.content.video.VideoStream
import com.elvivo.newsnation.R
import dialog.MutedTagListener

class ContentMuteFragment : DialogFragment(), MutedTagListener {

    /**
     * Filled from the rows marked muted when the dialog is dismissed.
     */
    private val tagsToMute: MutableList<Tag> = ArrayList()
    /**
     * Rows handed to the adapter; list indexes match adapter positions, which onItemClick relies
     * on to find the clicked row.
     */
    private val items: MutableList<MutedTagItem> = ArrayList()
    private lateinit var binding: FragmentContentMuteBinding
    /**
     * Set by dismissSkippingMute so that onDismiss closes without muting anything.
     */
    private var skipMute = false

    private val muteCallback: MuteCallback? = null

    interface MuteCallback

    /**
     * Adds a row for the stream's source, then one per topic, skipping any whose tag string is
     * null or empty. The last MutedTagItem argument is 1 for the source and 2 for topics.
     */
    private fun addTagsFromStream(stream: VideoStream) {
        val topics = stream.topics
        stream.source?.let {
            if (!stream.source.tag.isNullOrEmpty()) {
                items.add(MutedTagItem(it, null, false, 1))
            }
        }
        topics?.forEach {
            if (!it.tag.isNullOrEmpty()) items.add(MutedTagItem(it, null, false, 2))
        }
    }

    /**
     * Posting defers the focus request until the RecyclerView has laid out and bound position 0;
     * before that, findViewHolderForAdapterPosition returns null.
     */
    private fun focusFirstItemLater() {
        binding.recyclerView.post { focusFirstItem() }
    }

    private fun focusFirstItem() {
        // Does nothing if no holder exists yet for position 0.
        binding.recyclerView.findViewHolderForAdapterPosition(0)?.let { holder ->
            holder.itemView.requestFocus()
        }
    }

    /**
     * If nothing is playing or no source or topic has a tag, one row with a null tag and the value
     * 3 is added, so the list is never empty.
     */
    private fun loadCurrentStream() {
        val currentStream = ModelController.getInstance().currentChannel.currentPlayingVideo
        currentStream?.let {
            addTagsFromStream(it)
        }
        if (items.isEmpty()) {
            items.add(MutedTagItem(null, null, false, 3))
        }
    }

    /**
     * Rows are loaded before the adapter is built because the adapter is handed this same items
     * list.
     */
    private fun setupRecycler() {
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        loadCurrentStream()
        val adapter = MutedTagsAdapter(activity, items, this)
        binding.recyclerView.adapter = adapter
    }

    private fun trackTag(tag: Tag) {
        TagAnalytics.trackMuted(tag, this.javaClass.simpleName)
    }

    private fun collectSelectedTags() {
        for (item in items) {
            if (item.isMuted) {
                tagsToMute.add(item.tag)
            }
        }
    }

    private fun trackTags(tags: List<Tag>) {
        tags.forEach {
            trackTag(it)
        }
    }

    /**
     * Returns early when no row is marked muted. Otherwise tags are sorted into Source and Topic
     * lists, and tags of any other type are dropped. Sources are muted first, even if that list is
     * empty, and topics follow only in the sources success callback. A sources failure therefore
     * leaves the topics unmuted.
     */
    private fun muteSelectedTags() {
        collectSelectedTags()
        if (tagsToMute.isEmpty()) return

        val sources: MutableList<Source> = ArrayList()
        val topics: MutableList<Topic> = ArrayList()

        tagsToMute.forEach {
            when (it) {
                is Source -> sources.add(it)
                is Topic -> topics.add(it)
            }
        }

        val user = User.getInstance()
        user.muteSources(sources, object : Tag.OnTagMuteListStateChange {
            override fun failure(t: Throwable) {
                Log.e(TAG, "Failed to mute sources")
            }

            override fun success(tags: List<Tag>?, muted: Boolean) {
                // The toast and analytics happen only when the call reports tags back; the topics
                // are sent either way.
                tags?.let {
                    AppContext.showToast(R.string.toast_sources_mute_success)
                    trackTags(sources)
                }
                muteTopics(user, topics)
            }
        })
    }

    private fun muteTopics(user: User, topics: List<Topic>) {
        // An empty topic list skips the mute call entirely.
        if (topics.isEmpty()) return
        user.muteTopics(topics, object : Tag.OnTagMuteListStateChange {
            override fun failure(t: Throwable) {
                Log.e(TAG, "Failed to mute topics")
            }

            override fun success(tags: List<Tag>?, muted: Boolean) {
                tags?.let {
                    AppContext.showToast(R.string.toast_topics_mute_success)
                    trackTags(topics)
                }
            }
        })
    }

    /**
     * Closes the dialog without muting, because onDismiss sees skipMute already set.
     */
    fun dismissSkippingMute() {
        skipMute = true
        dismiss()
    }

    override fun onItemFocus(vh: RecyclerView.ViewHolder) {
    }

    /**
     * Toggles a row, using the mute icon's visibility as its current state. For example, a visible
     * icon means the row is muted, so a click hides the icon and sets isMuted to false.
     */
    override fun onItemClick(vh: RecyclerView.ViewHolder) {
        val item = this.items[vh.getAdapterPosition()]
        val icon = (vh as MutedTagsAdapter.TagViewHolder).getMuteIcon()
        if (icon.visibility == View.VISIBLE) {
            item.isMuted = false
            icon.visibility = View.INVISIBLE
        } else {
            item.isMuted = true
            icon.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentContentMuteBinding.inflate(inflater, container, false)
        setupRecycler()
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Mutes the selected tags unless dismissSkippingMute set skipMute.
        if (!skipMute) {
            skipMute = false
            muteSelectedTags()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Gives the first row focus once the list has been laid out.
        focusFirstItemLater()
    }

    companion object {
        val TAG: String = ContentMuteFragment::class.java.simpleName
    }
}
