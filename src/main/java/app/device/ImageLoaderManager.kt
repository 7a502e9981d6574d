package app.device

import android.content.Context
import android.widget.ImageView
import coil.ImageLoader
import coil.request.CachePolicy
import coil.request.Disposable
import coil.request.ImageRequest
import device.AppContext

class ImageLoaderManager private constructor() {
    companion object {
        private var instance: ImageLoaderManager? = null

        /**
         * Reads the instance once without the lock and checks again under it, so two callers
         * racing here still make one instance.
         */
        fun getInstance(): ImageLoaderManager {
            val temp = instance
            return temp ?: synchronized(this) {
                val current = instance
                current ?: ImageLoaderManager().also { created ->
                    instance = created
                }
            }
        }
    }

    /**
     * The default loader without overriding anything.
     *
     * This loader may use caches that are enabled in the application.
     */
    private val defaultLoader by lazy { ImageLoader.Builder(context).build() }

    /**
     * A separate loader with memory and disk caches off, so its settings never touch the default
     * loader.
     */
    private val disabledCacheLoader by lazy {
        val disabled = CachePolicy.DISABLED
        ImageLoader.Builder(context).memoryCachePolicy(disabled).diskCachePolicy(disabled).build()
    }

    private val context: Context
        get() = AppContext.getAppContext()

    /**
     * Loads an image into the given [ImageView] using the loader that may provide caches.
     *
     * @param model Any object from which the image can be loaded.
     * @param target The view the image is loaded into
     * @param placeholder Optional placeholder resource
     * @param onSuccess Invoked when the image was loaded
     * @param onError Invoked when loading the image failed
     */
    fun load(
        model: Any?,
        target: ImageView,
        placeholder: Int? = null,
        onSuccess: (() -> Unit)? = null,
        onError: (() -> Unit)? = null
    ): Disposable {
        // Binding the target here makes the loader put the result into the ImageView itself.
        val requestBuilder = ImageRequest.Builder(context).data(model).target(target)
        placeholder?.let { requestBuilder.placeholder(it) }
        // The listener is attached only when a callback is given. Note the constructor takes the
        // error callback first.
        if (onSuccess != null || onError != null) {
            requestBuilder.listener(ImageRequestListener(onError, onSuccess))
        }
        val request = requestBuilder.build()
        // This method always uses the caching loader. Use enqueue with hasCaches = false to skip
        // caches.
        return getLoader(true).enqueue(request)
    }

    /**
     * Enqueue the [ImageRequest].
     *
     * @param imageRequest The image request
     * @param hasCaches     true = use the loader that may provide caches, false = use the one disabled caches
     */
    @JvmOverloads
    fun enqueue(imageRequest: ImageRequest, hasCaches: Boolean = true): Disposable {
        return getLoader(hasCaches).enqueue(imageRequest)
    }

    /**
     * Get the corresponding loader.
     *
     * @param hasCaches  true = use the loader that may provide caches
     * @return The one of the loaders
     */
    private fun getLoader(hasCaches: Boolean): ImageLoader {
        return if (hasCaches) defaultLoader else disabledCacheLoader
    }
}
