/*
 * Holds one video source as a URL with its type.
 */
package com.telmerio.android.data.dto.playlist

data class VideoSourcesDTO(val url: String?, val type: String?)
