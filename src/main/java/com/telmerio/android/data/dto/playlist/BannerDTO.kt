/*
 * Holds banner text, images and colors, where only the two color lists are non-nullable.
 */
package com.telmerio.android.data.dto.playlist

data class BannerDTO(
    val id: String?,
    val action: String?,
    val title: String?,
    val message: String?,
    val iconUrl: String?,
    val buttonIconUrl: String?,
    val buttonText: String?,
    val thumbnail: String?,
    val titleColor: ArrayList<Int>,
    val backgroundColor: List<@JvmSuppressWildcards Int>,
)
