/*
 * Bounded FIFO of log entries in which inserting into a full queue first drops the oldest entry;
 * getLogs and insertLog are synchronized on the cache.
 */
package app.logging

import com.telmerio.android.common.model.logging.Log
import com.telmerio.android.common.model.logging.LogCache
import java.util.LinkedList
import java.util.Queue

class InMemoryLogCache(cacheSize: Int = 100) : LogCache {

    override fun setCacheSize(cacheSize: Int) {
        this.cacheSize = cacheSize
    }

    @Synchronized
    override fun getLogs(): Array<Log> {
        return logQueue.toTypedArray()
    }

    @Synchronized
    override fun insertLog(log: Log) {
        // The size check keeps at least one entry even when cacheSize is zero or negative. A full
        // queue of 100 removes its head, then adds, and stays at 100.
        if ((logQueue.size != 0) && (logQueue.size >= cacheSize)) {
            logQueue.remove()
        }

        logQueue.add(log)
    }

    private var cacheSize = cacheSize
    private val logQueue: Queue<Log> = LinkedList()
}
