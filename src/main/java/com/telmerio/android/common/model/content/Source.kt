/*
 * Defines a Tag of type "Channel" that also carries a name, titles and a thumbnail. Mute and
 * favorite requests are passed, along with their callbacks, to the User singleton's source
 * methods. Equality and hashing use name instead of the inherited tag string.
 */
package com.telmerio.android.common.model.content

import com.telmerio.android.common.model.account.User

class Source : Tag() {
    override val tagType: String
        get() = "Channel"

    var name: String? = null
    var title: String? = null
    var subTitle: String? = null
    var thumbnail: String? = null

    override fun mute(change: OnTagMuteStateChange) {
        User.getInstance().muteSource(this, change)
    }

    override fun unMute(change: OnTagMuteStateChange) {
        User.getInstance().unMuteSource(this, change)
    }

    override fun favorite(change: OnTagFavoriteStateChange?) {
        User.getInstance().favoriteSource(this, change)
    }

    override fun unFavorite(change: OnTagFavoriteStateChange?) {
        User.getInstance().unFavoriteSource(this, change)
    }

    override fun equals(other: Any?): Boolean {
        // Equality uses name, not tag, so a Source with a null name is equal only to itself.
        if (name == null) {
            return other === this
        }

        // Only another Source can be equal, and a Topic with the same tag never is.
        return if (other is Source) {
            if (other === this) {
                true
            } else other.name == this.name
        } else false
    }

    override fun hashCode(): Int {
        // Equal names give equal hashes. A null name hashes to 0, which is consistent because such
        // a Source equals only itself.
        return if (name != null) name.hashCode() else 0
    }

    companion object {
        internal const val IDENTIFIER = "@"
    }
}
