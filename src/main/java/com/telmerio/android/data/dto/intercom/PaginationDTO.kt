/*
 * Holds only perPage, the page size that QueryDTO carries with its query.
 */
package com.telmerio.android.data.dto.intercom

data class PaginationDTO(
    val perPage: Int
)
