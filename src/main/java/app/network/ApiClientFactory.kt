package app.network

import android.content.Context
import api.DateDeserializer
import app.network2.HeaderInterceptor
import app.network2.PropertyNameMapper
import com.telmerio.android.common.model.account.Settings
import app.api2.ServerConfig
import device.AppContext
import java.util.Date
import java.util.concurrent.TimeUnit
import lk.j0_2
import uj.w_2
import uj.z_2
import app.device.NetworkUtils

/**
 * Builds the Retrofit instances used to reach the video API.
 */
class ApiClientFactory {
    // 5 MiB
    private val cacheSize = 5242880L
    private val offlineCacheInterceptor: w_2 = OfflineCacheInterceptor
    /**
     * When offline, the request is rewritten to only-if-cached with max-stale=120, so cached
     * responses up to 120 s stale are served. Online requests pass through unchanged.
     */
    private val networkCacheInterceptor: w_2 = w_2 { chain ->
        var request = chain.h()
        if (!NetworkUtils.isNetworkAvailable(context)) //if network is NOT available
            request = request.i()
                .d("Cache-Control", "public, only-if-cached, max-stale=120")
                .b()
        chain.b(request) //invoke chain
    }


    /**
     * 15000 ms gives 15 s for each of the three timeouts.
     */
    private fun newBaseClientBuilder() : z_2.a_2 = z_2.a_2().apply {
        e(15000L, TimeUnit.MILLISECONDS)
        K(15000L, TimeUnit.MILLISECONDS)
        M(15000L, TimeUnit.MILLISECONDS)
    }

    private fun buildClient(): z_2 {
        val builder = newBaseClientBuilder().apply {
            a(HeaderInterceptor()) //our header interceptor
            // The 5 MiB cache lives in the app's cache directory.
            d(uj.c_2(context.cacheDir, cacheSize))
                .a(networkCacheInterceptor) //use the cache while offline
                .b(offlineCacheInterceptor) //rewrite the cache headers of responses
        }
        return builder.c()
    }



    /**
     * PropertyNameMapper is registered on the builder, and Date fields are parsed by
     * DateDeserializer.
     */
    private fun createGson(): mk.a_2 {
        val dateDeserializer = DateDeserializer()
        val gsonBuilder = eb.f_2()
        gsonBuilder.d(PropertyNameMapper())
        return mk.a_2.g(
            gsonBuilder.c(Date::class.java, dateDeserializer)
                .b()
        )
    }

    /**
     * Same timeouts and headers as buildClient, but with no cache and neither cache interceptor.
     */
    private fun buildNoCacheClient(): z_2 {
        val builder = newBaseClientBuilder()
        builder.a(HeaderInterceptor()) // header interceptor
        return builder.c()
    }

    fun createRetrofit(): j0_2 {
        val builder = j0_2.b_2()
        // apiBaseUrl is read on every call, so a changed server setting applies to Retrofit
        // instances created afterwards.
        builder.b(apiBaseUrl)
        builder.a(createGson())
        builder.f(buildClient())
        return builder.d()
    }

    fun createRetrofitWithoutCache(): j0_2 {
        val builder = j0_2.b_2()
        builder.b(apiBaseUrl)
            .a(createGson())
        builder.f(buildNoCacheClient())
        return builder.d()
    }

    /**
     * Carries only the timeouts: no header interceptor and no cache.
     */
    fun createRetrofitWithDefaults(): j0_2 {
        val builder = j0_2.b_2()
        builder.b(apiBaseUrl)
        builder.a(createGson())
        builder.f(newBaseClientBuilder().c())
        return builder.d()
    }

    private val context: Context
        get() = AppContext.getAppContext()

    companion object Companion{

        private val appContext: Context = AppContext.getAppContext()
        private val apiLazy: Lazy<ServerConfig> =
            lazy {
                ServerConfig(appContext)
            }

        private val videoApi : ServerConfig get() = apiLazy.value
        // Reading this here forces apiLazy while the companion object is initialized.
        private val videoApiServer: String = videoApi.getDefaultServerUrl()

        @Volatile
        private var instance: ApiClientFactory? = null


        // Double-checked locking. The volatile read skips the lock once an instance exists, and
        // the second check inside the lock ensures only one instance is created.
        fun getOrCreateInstance(): ApiClientFactory =
            instance ?: synchronized(this) {
                instance ?: ApiClientFactory().also {
                    instance = it
                }
            }


        val apiBaseUrl : String
            get() {
                // Appending "api/" makes the base URL end in "/", as Retrofit requires.
                return videoApi.getEndpointByName(getApiServerName()) + "api/"
            }

        private fun getApiServerName(): String {
            // The saved VIDEO_API_SERVER_NAME setting wins; videoApiServer is used only when it is
            // unset.
            return Settings.getStringValue(appContext, "VIDEO_API_SERVER_NAME", videoApiServer)
        }


    }





}
