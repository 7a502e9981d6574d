/*
 * Mutes or favorites a tag and keeps its list row in step with the request. Muting is optimistic:
 * the tag is marked muted and its row rebound before the request is sent. MuteTagCallback then
 * passes the result to the caller's TagCallback, or undoes the mark and shows an error toast.
 * Favoriting changes nothing up front; FavoriteTagCallback rebinds the row on success or shows the
 * error message chosen for that direction.
 */
package app.tags

import android.util.Log
import app.adapters.TagViewHolder
import com.telmerio.android.common.model.content.Tag
import com.elvivo.newsnation.R
import device.AppContext

object TagActionHandler {

    @JvmStatic
    fun muteTag(tag: Tag, vh: TagViewHolder, callback: TagCallback) {
        // Must run before mute so the row already shows muted while the request is pending.
        applyMuteState(tag, vh, true)
        tag.mute(MuteTagCallback(callback, vh, tag))
    }

    @JvmStatic
    fun toggleFavorite(tag: Tag, vh: TagViewHolder) {
        // Each branch fixes its own error text, so a failed unfavorite and a failed favorite
        // report differently.
        if (tag.isFavorited) {
            tag.unFavorite(FavoriteTagCallback(vh, R.string.media_controller_tags_delete_favorite_error))
        } else {
            tag.favorite(FavoriteTagCallback(vh, R.string.media_controller_tags_put_favorite_error))
        }
    }

    private fun applyMuteState(tag: Tag, vh: TagViewHolder, muted: Boolean) {
        tag.setMuted(muted)
        vh.bindTag(2, tag)
    }

    private class MuteTagCallback(
        private val callback: TagCallback,
        private val viewHolder: TagViewHolder,
        private val tag: Tag
    ) : Tag.OnTagMuteStateChange {

        override fun success(tag: Tag, muted: Boolean) {
            Log.d("TagActionHandler", "success, tag: $tag")
            this.callback.onResult(tag)
            viewHolder.bindTag(2, tag)
        }

        /**
         * The caller's TagCallback is not told about a failure; only the row and a toast change.
         */
        override fun failure(error: Throwable) {
            // Roll back the optimistic mute state
            applyMuteState(tag, viewHolder, false)
            AppContext.showToast(R.string.media_controller_tags_mute_error)
        }
    }

    class FavoriteTagCallback(
        private val viewHolder: TagViewHolder,
        private val messageResId: Int
    ) : Tag.OnTagFavoriteStateChange {

        override fun success(tag: Tag, favorited: Boolean) {
            viewHolder.bindTag(1, tag)
        }

        override fun failure(error: Throwable) {
            AppContext.showToast(messageResId)
        }
    }
}
