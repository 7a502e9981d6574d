/*
 * Keeps weakly referenced bitmaps under each Coil key, possibly several per key, ordered so a
 * lookup returns the highest-generation bitmap still alive. Both get and put count toward a
 * periodic sweep, and onTrimMemory can force one. The sweep drops cleared references and keys left
 * with no entries.
 */
package bitmapcache

import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
import android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
import android.graphics.Bitmap
import coil.memory.MemoryCache
import java.lang.ref.WeakReference

class KeyedBitmapCache : BitmapMemoryCache {
    /**
     * Each list is kept in descending generation order. Bitmaps are held only weakly, so entries
     * can go stale until a sweep removes them.
     */
    private val entries =
        LinkedHashMap<MemoryCache.Key, ArrayList<CacheEntry>>()
    /**
     * Counts get calls as well as put calls since the last sweep.
     */
    private var putCount = 0

    @Synchronized
    override fun get(key: MemoryCache.Key): MemoryCache.Value? {
        val entryList = entries[key] ?: return null

        var result: MemoryCache.Value? = null
        // Returns the first live entry, which has the highest generation. Cleared references are
        // skipped here and left for trim to remove.
        for (i in entryList.indices) {
            val entry = entryList[i]
            result = MemoryCache.Value(
                entry.reference.get() ?: continue,
                entry.extras
            )
            break
        }

        maybeTrim()
        return result
    }

    @Synchronized
    override fun onTrimMemory(level: Int) {
        // Sweeps at the running-low level or higher, except at the UI-hidden level, which is
        // excluded explicitly.
        if (level >= TRIM_MEMORY_RUNNING_LOW && level != TRIM_MEMORY_UI_HIDDEN) {
            trim()
        }
    }

    @Synchronized
    override fun put(
        key: MemoryCache.Key,
        bitmap: Bitmap,
        extras: Map<String, Any>,
        generation: Int
    ) {
        val store = entries.getOrPut(key) { ArrayList() }
        val identityHash = System.identityHashCode(bitmap)
        val newEntry = CacheEntry(
            identityHash = identityHash,
            reference = WeakReference(bitmap),
            extras = extras,
            generation = generation
        )

        // Entries stay sorted by descending generation; the same bitmap is replaced in place.
        var insertAtIndex = -1
        val storeSize = store.size
        for (i in 0 until storeSize) {
            val existing = store[i]
            // Example: with generations [5, 3, 1], a new generation-3 bitmap skips 5 and stops at
            // index 1, so it is placed before the older 3.
            if (generation < existing.generation) continue

            // The identity hash is a cheap filter before the live referent is compared. On a
            // match, the entry is replaced, which updates its extras and generation.
            if (existing.identityHash == identityHash && existing.reference.get() == bitmap) {
                store[i] = newEntry
                maybeTrim()
                return
            }
            insertAtIndex = i
            break
        }

        // A value of -1 means every existing entry has a higher generation, so the new entry goes
        // last.
        if (insertAtIndex == -1) {
            store.add(newEntry)
        } else {
            store.add(insertAtIndex, newEntry)
        }
        maybeTrim()
    }


    private fun maybeTrim() {
        // Post-increment: calls 1 to 10 only count, the eleventh call sweeps, and trim resets the
        // counter to 0.
        if (putCount++ >= TRIM_PUT_THRESHOLD) {
            trim()
        }
    }

    fun trim() {
        putCount = 0
        val iterator = entries.values.iterator()
        while (iterator.hasNext()) {
            val entryList = iterator.next()
            // A list with zero or one entries is removed when it is empty or its only reference
            // has been cleared.
            if (entryList.size <= 1) {
                if (entryList.firstOrNull()?.reference?.get() == null) {
                    iterator.remove()
                }
            } else {
                // The index is shifted back by the number of entries already removed.
                var removed = 0
                val originalSize = entryList.size
                for (i in 0 until originalSize) {
                    // Example: [cleared, live, cleared] removes index 0, then finds the live entry
                    // at index 0, then removes the last entry at index 1.
                    if (entryList[i - removed].reference.get() == null) {
                        entryList.removeAt(i - removed)
                        removed++
                    }
                }
                if (entryList.isEmpty()) {
                    iterator.remove()
                }
            }
        }
    }

    class CacheEntry(
        val identityHash: Int,
        val reference: WeakReference<Bitmap>,
        val extras: Map<String, Any>,
        val generation: Int
    )

    companion object {
        private const val TRIM_PUT_THRESHOLD = 10
    }
}
