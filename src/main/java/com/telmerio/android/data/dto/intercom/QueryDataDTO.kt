/*
 * Holds an operator applied to a list of QueryValueDTO conditions.
 */
package com.telmerio.android.data.dto.intercom

data class QueryDataDTO(
    val operator: String,
    val value: List<QueryValueDTO>,
)
