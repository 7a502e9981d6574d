/*
 * Holds one condition as a field name, an operator and a string value.
 */
package com.telmerio.android.data.dto.intercom

data class QueryValueDTO(
    val field: String,
    val operator: String,
    val value: String,
)
