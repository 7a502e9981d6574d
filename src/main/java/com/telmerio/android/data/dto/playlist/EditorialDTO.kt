/*
 * Carries three optional editorial settings; any of them may be null.
 */
package com.telmerio.android.data.dto.playlist

data class EditorialDTO(
    val scoreOverwrite: String?,
    val localBoost: Boolean?,
    val editorPick: Boolean?
)
