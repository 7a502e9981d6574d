/*
 * Bundles an array of logs with user, device and client identifiers.
 */
package com.telmerio.android.common.model.logging

data class LogSet(
    val userId: String,
    val deviceId: String,
    val clientOs: String,
    val clientVersion: String,
    val logs: Array<Log>
)
