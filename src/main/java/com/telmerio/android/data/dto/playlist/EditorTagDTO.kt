/*
 * Holds optional tag text and a background colour given as integers.
 */
package com.telmerio.android.data.dto.playlist

data class EditorTagDTO(
    val text: String?,
    val backgroundColor: List<Int>
)
