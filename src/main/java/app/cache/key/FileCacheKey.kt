/*
 * Keys Coil cache entries for files by path, optionally adding lastModified() so a rewritten file
 * gets a new key.
 */
package app.cache.key

import java.io.File
import coil.key.Keyer
import coil.request.Options

class FileCacheKey(private val appendModified: Boolean) : Keyer<File> {

    override fun key(data: File, options: Options): String {
        return if (appendModified) "${data.path}:${data.lastModified()}" else data.path
    }
}
