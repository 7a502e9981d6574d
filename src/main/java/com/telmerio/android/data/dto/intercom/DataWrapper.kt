/*
 * A generic envelope that pairs a payload of type T with its type, total count and PageDTO paging.
 */
package com.telmerio.android.data.dto.intercom

data class DataWrapper<T>(
    val type: String,
    val data: T,
    val totalCount: Int,
    val pages: PageDTO
)
