/*
 * Notified when a tag row asks to mute or unmute its tag.
 */
package app.tags

import app.adapters.TagViewHolder

interface TagRowListener {
    fun onMute(vh: TagViewHolder)
    fun onUnmute(vh: TagViewHolder)
}
