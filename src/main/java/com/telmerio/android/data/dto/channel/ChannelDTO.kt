/*
 * Maps a nullable channel record onto the domain Channel: four fields go to the constructor, then
 * the cache flag, icons, images and server params are set one by one.
 */
package com.telmerio.android.data.dto.channel

import com.telmerio.android.common.model.content.Channel

data class ChannelDTO(
    val title: String?,
    val name: String?,
    val slug: String?,
    val short: String?,
    val shouldCache: Boolean?,
    val icons: ChannelIconsDTO?,
    val images: ChannelImagesDTO?,
    val serverParams: String?
) {
    fun toChannel(): Channel {
        // Arguments go in the order title, short, name, slug, not the declaration order.
        val channel = Channel(title, short, name, slug)
        // A missing cache flag becomes false.
        channel.setShouldCache(shouldCache ?: false)
        channel.icons = icons?.toChannelIcon()
        channel.images = images?.toChannelImage()
        channel.setServerParams(serverParams)
        return channel
    }
}
