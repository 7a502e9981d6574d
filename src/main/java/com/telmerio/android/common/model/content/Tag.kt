package com.telmerio.android.common.model.content

import java.io.Serializable

/**
 * Serializable base for a tag that a user can mute or favorite, with a weight attached. Subclasses
 * supply tagType and carry out mute and favorite requests, reporting back through the nested
 * callback interfaces. The isMuted and isFavorited flags change only through setMuted and
 * setFavorite, not through the abstract request methods. Equality compares the tag string.
 */
abstract class Tag : Serializable {

    open var tag: String? = null
    var isMuted: Boolean = false
        /**
         * Writes from outside go through setMuted. The same holds for isFavorited through
         * setFavorite.
         */
        private set
    var isFavorited: Boolean = false
        private set
    var weight: Float = 0f

    abstract fun mute(change: OnTagMuteStateChange)
    abstract fun unMute(change: OnTagMuteStateChange)
    abstract fun favorite(change: OnTagFavoriteStateChange?)
    abstract fun unFavorite(change: OnTagFavoriteStateChange?)
    abstract val tagType: String

    fun setFavorite(favorite: Boolean) {
        this.isFavorited = favorite
    }

    fun setMuted(muted: Boolean) {
        this.isMuted = muted
    }

    /**
     * At this level, instances of different subclasses with the same tag string compare equal.
     * Source and Topic override this to narrow it.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Tag) {
            if (other === this) {
                true
            } else other.tag == this.tag
        } else false
    }

    override fun hashCode(): Int {
        return if (tag != null) tag.hashCode() else 0
    }

    override fun toString(): String {
        return "Tag(tag=$tag, isMuted=$isMuted, isFavorited=$isFavorited, weight=$weight)"
    }

    /**
     * Each request ends in either success, which passes the tag and its new state, or failure,
     * which passes the error.
     */
    interface OnTagFavoriteStateChange {
        fun success(favoritedTag: Tag, favorited: Boolean)
        fun failure(throwable: Throwable)
    }

    interface OnTagMuteStateChange {
        fun success(mutedTag: Tag, muted: Boolean)
        fun failure(throwable: Throwable)
    }

    interface OnTagMuteListStateChange {
        fun success(mutedTags: List<Tag>?, muted: Boolean)
        fun failure(throwable: Throwable)
    }

    interface TagCreatedCallback {
        fun tagCreated(tagValue: Int, tagReference: Int)
    }

    companion object {

        const val FAVORITES_PARAM = "favorites"
        const val MUTED_PARAM = "muted"
        const val TAG_PARAM = "tag"
        const val NAME_PARAM = "name"
    }
}
