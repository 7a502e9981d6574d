/*
 * Pairs the favorite and muted topic lists, either of which may be null.
 */
package com.telmerio.android.data.dto.auth

data class TopicsDTO(
    val favorites: List<TopicDTO>?,
    val muted: List<TopicDTO>?
)
