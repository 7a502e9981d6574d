/*
 * Plain nullable holder for a playlist channel's name, title, tag, subtitle and thumbnails.
 */
package com.telmerio.android.data.dto.playlist

data class PlaylistChannelDTO(
    val name: String?,
    val title: String?,
    val tag: String?,
    val thumbnail: String?,
    val thumbnailHigh: String?,
    val subtitle: String?
)
