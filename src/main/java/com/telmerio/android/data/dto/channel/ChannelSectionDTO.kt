/*
 * Turns a section record into a ChannelSection, converting each nested channel with
 * ChannelDTO.toChannel.
 */
package com.telmerio.android.data.dto.channel

import com.telmerio.android.common.model.content.ChannelSection

data class ChannelSectionDTO(
    val name: String?,
    val hsChannels: List<ChannelDTO>?
) {
    fun toChannelSection(): ChannelSection {
        val channelSection = ChannelSection()
        // Channels are only set when the section has any
        hsChannels?.let { channels ->
            channelSection.hsChannels = ArrayList(channels.map { it.toChannel() })
        }
        channelSection.name = name
        return channelSection
    }
}
