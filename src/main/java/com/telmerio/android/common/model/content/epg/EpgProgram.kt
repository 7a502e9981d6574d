package com.telmerio.android.common.model.content.epg

/**
 * Holds one program guide entry, with start and end times in UTC milliseconds, descriptions,
 * ratings and image references.
 */
data class EpgProgram(
    var title: String? = null,
    var startTimeUtcMillis: Long = 0,
    var endTimeUtcMillis: Long = 0,
    var description: String? = null,
    var contentRatings: ArrayList<String>? = null,
    var episodeTitle: String? = null,
    var episodeDescription: String? = null,
    var posterArtUri: String? = null,
    var thumbnailUrl: String? = null
)
