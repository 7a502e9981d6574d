package com.telmerio.android.data.dto.playlist

import com.telmerio.android.data.dto.channel.ChannelDTO

/**
 * Channel playlist response.
 * */
data class PlaylistResponseDTO(
    // channel playlist tag groups
    val tagGroups: List<TagGroupDTO>?,
    // channel playlist response stream
    val streams: List<StreamDTO>?,
    // channel playlist response default volume
    val defaultVolume: Int?,
    // channel playlist response playlist-id
    val playlistId: Long?,
    // channel playlist response channel-name
    val channel: String?,
    // channel playlist response channel information
    val channelInfo: ChannelDTO?,
    // channel playlist response position
    val position: Int?,
    // channel playlist response overlays
    val overlays: String?,
    // channel playlist response modal banner
    val modalBanner: ModalDialogDTO?,
    //channel playlist response banner data
    val banner: ArrayList<BannerDTO>?,
    //channel playlist response client settings
    val clientSettings: ClientSettingsDTO?,
    //related video timer in seconds, -1 when not given
    val relatedVideoTimerSecs :Int = -1
)
