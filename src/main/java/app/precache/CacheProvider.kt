/*
 * Keeps one process-wide Media3 SimpleCache in the pre_cache_downloads folder under the app cache
 * directory, with eviction by an LruCacheEvictor. The size limit can be set before or after the
 * cache exists: it is read when the evictor is made and pushed into the live evictor afterwards.
 * Space queries run on the IO dispatcher, and spaceUsed creates the cache if it does not exist
 * yet.
 */
package app.precache

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@OptIn(UnstableApi::class)
object CacheProvider {

    // Size limit handed to the evictor when the cache is created
    private var cacheSizeBytes: Long = 0L

    @Volatile
    private var instance: Cache? = null
    private var evictor: LruCacheEvictor? = null

    private fun create(context: Context, name: String, evictor: CacheEvictor): Cache {
        return SimpleCache(
            getCacheDir(context, name),
            evictor,
            createDatabaseProvider(context)
        )
    }

    private fun createDatabaseProvider(context: Context): DatabaseProvider = StandaloneDatabaseProvider(context)

    private fun createNewCache(context: Context): Cache {
        return create(
            context,
            "pre_cache_downloads",
            LruCacheEvictor(cacheSizeBytes).also { evictor = it }
        )
    }

    private fun getCacheDir(context: Context, name: String): File = File(context.cacheDir, name)

    suspend fun availableSpace(context: Context): Long {
        return withContext(Dispatchers.IO) {
            // Measures free space on the volume holding the cache folder, not how much the cache
            // itself holds.
            getCacheDir(context, "pre_cache_downloads").usableSpace
        }
    }

    /**
     * Also applies to a cache already created: its evictor takes the new limit. Until set, the
     * limit is 0 and every added span is evicted.
     */
    fun setCacheSizeBytes(bytes: Long) {
        cacheSizeBytes = bytes
        evictor?.maxBytes = bytes
    }


    fun getCache(context: Context): Cache {
        // Double-checked locking on the volatile instance keeps a single SimpleCache for the
        // directory, as SimpleCache requires; only the context from the first call is used.
        return instance ?: synchronized(this) {
            instance
                ?: createNewCache(context).also { instance = it }
        }
    }

    suspend fun spaceUsed(context: Context): Long {
        return withContext(Dispatchers.IO) { getCache(context).cacheSpace }
    }
}
