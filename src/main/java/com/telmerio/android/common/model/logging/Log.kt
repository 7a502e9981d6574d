/*
 * Immutable log entry whose timestamp defaults to current epoch milliseconds.
 */
package com.telmerio.android.common.model.logging

import java.util.Date

data class Log(
    val level: LogLevel,
    val tag: String,
    val message: String,
    val timestamp: Long = Date().time,
    val throwable: Throwable? = null
)
