/*
 * Pairs a text with a location result and converts both into a LocationItem.
 */
package com.telmerio.android.data.dto.location

import app.model.LocationItem

data class LocationItemDTO(
    val text: String,
    val result: LocationInfoDTO,
) {
    fun toLocationItem(): LocationItem {
        return LocationItem(text = text, result = result.toLocationInfo())
    }
}
