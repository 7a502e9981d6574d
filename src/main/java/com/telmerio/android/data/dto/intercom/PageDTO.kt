/*
 * Holds paging state: the current page, page size, total pages and a type label.
 */
package com.telmerio.android.data.dto.intercom

data class PageDTO (
    val page: Int,
    val perPage: Int,
    val type: String,
    val totalPages: Int
)
