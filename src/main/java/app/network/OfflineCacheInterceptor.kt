package app.network

import okhttp3.Interceptor

/**
 * Rewrites the cache headers of responses so that they may be cached for 120 seconds.
 */
internal val OfflineCacheInterceptor: Interceptor = Interceptor { chain ->
    //adding custom header and rewrite headers for caching
    chain.proceed(chain.request()).let {
        it.newBuilder()
            .removeHeader("Pragma")
            .removeHeader("Cache-Control")
            .header("Cache-Control", "public, max-age=120")
            .build()
    }
}
