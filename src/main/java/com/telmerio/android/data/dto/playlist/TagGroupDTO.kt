/*
 * Describes a tag with its child tags and a video count.
 */
package com.telmerio.android.data.dto.playlist

data class TagGroupDTO(
    val tag: String?,
    val childTags: List<String>?,
    val numVideos: Int?,
)
