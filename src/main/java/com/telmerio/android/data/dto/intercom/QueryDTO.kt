/*
 * Combines a QueryDataDTO with a PaginationDTO, which sets the page size.
 */
package com.telmerio.android.data.dto.intercom

data class QueryDTO (
    val query: QueryDataDTO,
    val pagination: PaginationDTO
)
