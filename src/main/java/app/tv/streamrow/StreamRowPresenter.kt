/*
 * Presents VideoStream items as focusable VideoCard views of a fixed width and height in a
 * Leanback row. onCreateViewHolder builds the card and hands the long-press listener to the
 * holder. onBindViewHolder then sets the card's size, info, favorite and played badges,
 * now-playing highlight and lock state. The now-playing check reads the shared ChannelState
 * singleton, and the lock state comes from the supplied predicate. onUnbindViewHolder clears the
 * thumbnail.
 */
package app.tv.streamrow

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.playback2.ChannelState
import com.telmerio.android.common.model.account.User
import com.telmerio.android.common.model.content.video.VideoStream
import com.telmerio.android.tv.widget.VideoCard

/**
 * streamIsUnlocked is called on every bind, and a false result locks the card.
 */
internal class StreamRowPresenter(
    private val width: Int,
    private val height: Int,
    private var listener: StreamLongPressListener?,
    private var streamIsUnlocked: (video: VideoStream) -> Boolean,
) : Presenter() {

    /** Whether the favorite and played badges are displayed. */
    private var showBadges = true

    /**
     * The getter fetches the singleton on each access, so every bind checks whichever channel is
     * current at that moment.
     */
    private val playbackSession: ChannelState
        get() = ChannelState.getInstance()

    interface StreamLongPressListener {
        fun onStreamLongPress(stream: VideoStream?)
    }

    class StreamViewHolder internal constructor(
        view: View,
        listener: StreamLongPressListener?,
    ) : Presenter.ViewHolder(view) {
        /**
         * Replaced on each bind and read by the long-press callback, so it is null until the
         * holder is first bound.
         */
        var stream: VideoStream? = null

        val card: VideoCard = view as VideoCard

        init {
            view.setOnLongClickListener {
                listener?.onStreamLongPress(stream)
                false // don't consume the long click
            }
        }
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        (viewHolder as StreamViewHolder).apply {
            item as VideoStream
            stream = item
            // Without a snapshot URL the thumbnail load is cancelled; badges, size and info are
            // still updated below, as are now-playing and lock.
            if (item.snapshotHigherUrl == null) {
                card.cancelThumbnail()
            }
            // Both badges are reset on every bind because cards are recycled; when showBadges is
            // false they stay hidden.
            card.setFavoriteVisible(false)
            card.setLiveVisible(false)
            card.setSize(width, height)
            card.setVideoInfo(item)

            // check for favorites and played state
            if (showBadges) {
                // A favorite source wins outright; otherwise the first favorite topic shows the
                // badge, e.g. topics [a, b] with only b favored shows it after checking b.
                if (User.getInstance().hasFavoriteSource(item.source)) {
                    card.setFavoriteVisible(true)
                } else if (item.topics != null) {
                    for (t in item.topics) {
                        if (User.getInstance().hasFavoriteTopic(t)) {
                            card.setFavoriteVisible(true)
                            break
                        }
                    }
                }

                // is played
                if (item.isPlayed) {
                    // A played item always shows this badge and hides the favorite badge, even if
                    // the favorite check above set it.
                    card.setLiveVisible(true)
                    card.setFavoriteVisible(false)
                } else {
                    card.setLiveVisible(false)
                }
            }

            // Color highlight if this is playing
            val isPlaying = item === playbackSession.getCurrentChannel()?.currentPlayingVideo
            // isPlaying uses identity (===), so an equal but distinct VideoStream is not
            // highlighted, and a null channel gives false.
            if (isPlaying) {
                log("Highlight nowPlaying for " + item.playableTitle)
            }
            card.setNowPlaying(isPlaying)

            // lock
            card.setLocked(!streamIsUnlocked(item))
        }
    }

    /**
     * Clearing here keeps a recycled card from showing the previous item's thumbnail.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        (viewHolder as StreamViewHolder).card.clearThumbnail()
    }

    override fun onCreateViewHolder(parent: ViewGroup): StreamViewHolder {
        // Focusability lets D-pad navigation select the card and trigger its long click.
        return StreamViewHolder(VideoCard(parent.context).apply {
            isFocusable = true
            isFocusableInTouchMode = true
        }, listener)
    }

    /** Debug logging; currently a no-op. */
    private fun log(message: String) {
    }

    companion object
}
