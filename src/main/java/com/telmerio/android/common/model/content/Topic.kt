package com.telmerio.android.common.model.content

import com.telmerio.android.common.model.account.User

/**
 * Defines a Tag of type "Topic" whose mute and favorite requests are passed to the User
 * singleton's topic methods. Equality needs another Topic with the same tag, so a Topic never
 * equals a Source.
 */
class Topic : Tag() {

    override fun mute(change: OnTagMuteStateChange) {
        User.getInstance().muteTopic(this, change)
    }

    override fun unMute(change: OnTagMuteStateChange) {
        User.getInstance().unMuteTopic(this, change)
    }

    override fun favorite(change: OnTagFavoriteStateChange?) {
        User.getInstance().favoriteTopic(this, change)
    }

    override fun unFavorite(change: OnTagFavoriteStateChange?) {
        User.getInstance().unFavoriteTopic(this, change)
    }

    override val tagType: String
        get() = "Topic"

    override fun equals(other: Any?): Boolean {
        return other != null && other is Topic && (other === this || super.equals(other))

    }

    override fun hashCode(): Int {
        // Same hash rule as Tag, which keeps it consistent with equality by tag.
        return if (tag != null) tag.hashCode() else 0
    }

    companion object {

        internal const val IDENTIFIER = "#"
    }
}
