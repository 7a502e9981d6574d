/*
 * LogCache that discards inserted logs and always returns an empty array.
 */
package com.telmerio.android.common.model.logging

class NoOpLogCache : LogCache {
    override fun insertLog(log: Log) {}
    override fun getLogs(): Array<Log> {
        return arrayOf()
    }

    override fun setCacheSize(newSize: Int) {}
}
