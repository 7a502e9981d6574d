/*
 * Pairs optional tags for a video's title and its thumbnail.
 */
package com.telmerio.android.data.dto.playlist

data class EditorVideoTagDTO(
    val title: EditorTagDTO?,
    val thumbnail: EditorTagDTO?
)
