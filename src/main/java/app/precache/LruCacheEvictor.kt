/*
 * Tracks every span in the cache, oldest touch first, together with their total size, and removes
 * the oldest spans while the total exceeds maxBytes. The cache reports adds, removals and touches
 * through the CacheEvictor callbacks, which keep the set and the total in step.
 */
package app.precache

import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheEvictor
import androidx.media3.datasource.cache.CacheSpan
import java.util.TreeSet

// Least recently used cache evictor that logs the key of every evicted span.
@UnstableApi
class LruCacheEvictor(var maxBytes: Long) : CacheEvictor {

    private val sortedSpans: TreeSet<CacheSpan> = TreeSet<CacheSpan>(compareSpans())
    private var totalBytes = 0L

    private fun evictUntilFits(cache: Cache, requiredBytes: Long) {
        // The loop advances because removeSpan calls back onSpanRemoved, which drops the span and
        // lowers totalBytes. Example: limit 100, total 80, a 30-byte write announced gives 110 >
        // 100, so the oldest spans go until the total is at most 70.
        while (totalBytes + requiredBytes > maxBytes && !sortedSpans.isEmpty()) {
            val evictSpan = sortedSpans.first()
            Log.d("LRUCacheLoggerEvictor", "Evicting span: ${evictSpan.key}")
            cache.removeSpan(evictSpan)
        }
    }

    override fun onSpanAdded(cache: Cache, span: CacheSpan) {
        sortedSpans.add(span)
        totalBytes += span.length
        // Evict if the added span pushed the cache over its limit
        evictUntilFits(cache, 0)
    }

    override fun onStartFile(cache: Cache, key: String, position: Long, length: Long) {
        // An unknown length gives nothing to reserve, so eviction waits until onSpanAdded.
        if (length != C.LENGTH_UNSET.toLong()) {
            evictUntilFits(cache, length)
        }
    }

    override fun onSpanRemoved(cache: Cache, span: CacheSpan) {
        sortedSpans.remove(span)
        totalBytes -= span.length
    }

    override fun onSpanTouched(cache: Cache, oldSpan: CacheSpan, newSpan: CacheSpan) {
        // The new span carries a later touch time, so it is removed and re-added for the TreeSet
        // to place it at the newest end.
        onSpanRemoved(cache, oldSpan)
        onSpanAdded(cache, newSpan)
    }

    override fun requiresCacheSpanTouches(): Boolean = true

    override fun onCacheInitialized() {
        // no-op
    }

    internal companion object {

        private fun compareSpans(): Comparator<CacheSpan> {
            return Comparator { leftSpan, rightSpan ->
                val leftPosition = leftSpan.lastTouchTimestamp
                val rightPosition = rightSpan.lastTouchTimestamp

                // Equal timestamps fall back to the span's own ordering, so distinct spans touched
                // at the same moment are not treated as duplicates and dropped by the TreeSet.
                if (leftPosition - rightPosition == 0L) {
                    leftSpan.compareTo(rightSpan)
                } else {
                    if (leftPosition < rightPosition) -1 else 1
                }
            }
        }
    }
}
