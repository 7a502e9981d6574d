/*
 * Keys Coil cache entries for URIs by their full string; android.resource URIs also carry
 * configurationKey, so the key changes with the device configuration.
 */
package app.cache.key

import android.content.ContentResolver
import android.net.Uri
import coil.key.Keyer
import coil.request.Options
import app.memory.configurationKey

class UriCacheKey : Keyer<Uri> {

    override fun key(data: Uri, options: Options): String {
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            // Resource URIs get a suffix derived from the current configuration.
            "${data.toString()}-${options.context.resources.configuration.configurationKey}"
        } else {
            // Other schemes, such as content or file, use the whole URI string, including any
            // query.
            data.toString()
        }
    }

}
