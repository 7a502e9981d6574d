/*
 * Holds one playlist stream entry as parsed from JSON with Gson, bundling playback URLs, metadata,
 * captions, topics, events and media files in nested DTOs.
 */
package com.telmerio.android.data.dto.playlist

import com.telmerio.android.data.dto.auth.TopicDTO
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every property is nullable, so a key missing from the payload arrives as null and callers must
 * check each one; only editorTag carries an explicit JSON name, "editortag".
 */
data class StreamDTO(
    val streamUrl: String?,
    val slug: String?,
    val site: String?,
    val status: String?,
    val duration: Double?,
    val defaultVolume: Int?,
    val category: String?,
    val lang: String?,
    val categories: List<String>?,
    val cc: List<ClosedCaptionsDTO>?,
    val publishedDate: Date?,
    val editorial: EditorialDTO?,
    val title: String?,
    val author: String?,
    val shareUrl: String?,
    val popularityScore: Double?,
    val snapshotUrl: String?,
    val snapshotHighUrl: String?,
    val qr: String?,
    val topics: List<TopicDTO>?,
    val events: EventsDTO?,
    val hideAge: Boolean?,
    val ageLabel: String?,
    val mediaFiles: MediaFilesDTO?,
    @SerializedName("editortag") val editorTag: EditorVideoTagDTO?,
    val channel: PlaylistChannelDTO?,
    val authRequestor: String?,
)
