package com.telmerio.android.data.dto.playlist

import com.telmerio.android.data.dto.channel.ChannelDTO

/**
 * Channel playlist response.
 * */
data class PlaylistResponseDTO(
    // channel playlist tag groups
    val tagGroups: List<TagGroupDTO>? = null,
    // channel playlist response stream
    val streams: List<StreamDTO>? = null,
    // channel playlist response default volume
    val defaultVolume: Int? = null,
    // channel playlist response playlist-id
    val playlistId: Long? = null,
    // channel playlist response channel-name
    val channel: String? = null,
    // channel playlist response channel information
    val channelInfo: ChannelDTO? = null,
    // channel playlist response position
    val position: Int? = null,
    // channel playlist response overlays
    val overlays: String? = null,
    // channel playlist response modal banner
    val modalBanner: ModalDialogDTO? = null,
    //channel playlist response banner data
    val banner: ArrayList<BannerDTO>? = null,
    //channel playlist response client settings
    val clientSettings: ClientSettingsDTO? = null,
    //related video timer in seconds, -1 when not given
    val relatedVideoTimerSecs :Int = -1
)
