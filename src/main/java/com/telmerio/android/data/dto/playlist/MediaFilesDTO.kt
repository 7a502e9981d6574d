/*
 * Holds an optional VideoSourcesDTO for each of seven variants, from adaptive to hlsAudio; any may
 * be null.
 */
package com.telmerio.android.data.dto.playlist

data class MediaFilesDTO(
    val adaptive: VideoSourcesDTO?,
    val large: VideoSourcesDTO?,
    val hd720: VideoSourcesDTO?,
    val hd1080: VideoSourcesDTO?,
    val medium: VideoSourcesDTO?,
    val small: VideoSourcesDTO?,
    val hlsAudio: VideoSourcesDTO?,
)
