/*
 * Adapts a CacheStore to the StreamCacheApi interface. Caller keys are transformed before every
 * lookup. The store's entries and cursors are wrapped in handles that forward close calls and
 * navigation between entry and cursor. Each handle exposes two streams, index 0 as header and
 * index 1 as data.
 */
package app.stream.cache

import io.streams.h_2
import io.streams.k_2
import io.streams.r0_2
import kj.f0_2

/**
 * Thin Kotlin adapter over [CacheStore].
 */
class StreamCache(
  val maxBytes: Long,
  val dataSource: r0_2,
  override val config: k_2,
  databaseProvider: f0_2,
) : StreamCacheApi {

  companion object
  private val cache = CacheStore(config, dataSource, databaseProvider, maxBytes, 1, 2)

  /**
   * Returns null when the store has no entry for the derived key.
   */
  override fun openEntry(key: String): StreamCacheApi.EntryHandle? =
    cache.openEntry(toCacheKey(key))?.let { EntryHandle(it) }

  override fun openCursor(key: String): StreamCacheApi.CursorHandle? =
    cache.openCursor(toCacheKey(key))?.let { CursorHandle(it) }

  /** Derives the key used by [CacheStore] from the caller's key. */
  private fun toCacheKey(s: String): String = h_2.B.d(s).B().m()

  /**
   * The handle holds only the wrapped store object, and closing the handle closes that object.
   */
  private class EntryHandle(private val entry: CacheStore.Entry) : StreamCacheApi.EntryHandle {
    override fun close() = entry.close()
    override fun openCursor() = entry.openCursor()?.let(::CursorHandle)
    override val data get() = entry.stream(1)
    override val header get() = entry.stream(0)
  }

  private class CursorHandle(private val cursor: CacheStore.Cursor) : StreamCacheApi.CursorHandle {
    override fun close() = cursor.close()
    override fun entry() = cursor.entry()?.let(::EntryHandle)
    override val data get() = cursor.stream(1)
    override val header get() = cursor.stream(0)
  }
}
