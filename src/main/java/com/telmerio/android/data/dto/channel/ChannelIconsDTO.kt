/*
 * Holds the two icon URLs read from the JSON keys tv_on and tv_off and copies them into a
 * Channel.ChannelIcon.
 */
package com.telmerio.android.data.dto.channel

import com.telmerio.android.common.model.content.Channel
import com.google.gson.annotations.SerializedName

data class ChannelIconsDTO(
    @SerializedName("tv_on") val tvOn: String,
    @SerializedName("tv_off") val tvOff: String
) {
    fun toChannelIcon(): Channel.ChannelIcon {
        // Each call builds a new ChannelIcon instead of reusing one.
        val channelIcon = Channel.ChannelIcon()
        channelIcon.tvOnUrl = tvOn
        channelIcon.tvOffUrl = tvOff
        return channelIcon
    }
}
