/*
 * Response carrying a non-nullable list of stream authorization strings under streamsAuth.
 */
package com.telmerio.android.data.dto

data class StreamsAuthResponseDTO(
    val streamsAuth: List<String>
)
