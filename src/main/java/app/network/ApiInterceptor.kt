package app.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Network interceptor of the video-API client: the request goes out as built.
 */
class ApiInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
