package com.telmerio.android.common.model.logging

/**
 * Simple interface containing only methods that are called on logs
 */
interface LogCache {
    fun insertLog(log: Log)
    fun getLogs(): Array<Log>
    /**
     * How size is applied is left to implementations; NoOpLogCache ignores it.
     */
    fun setCacheSize(newSize: Int)
}
