package app.network

import uj.w_2

/**
 * Rewrites the cache headers of responses so that they may be cached for 120 seconds.
 */
internal val OfflineCacheInterceptor: w_2 = w_2 { chain ->
    //adding custom header and rewrite headers for caching
    chain.b(chain.h()).let {
        it.D()
            .r("Pragma")
            .r("Cache-Control")
            .j("Cache-Control", "public, max-age=120")
            .c()
    }
}
