/*
 * Builds Retrofit clients for the video API that share the base URL, Gson setup and 15-second
 * timeouts but differ in their HTTP stack. createRetrofit adds the header interceptor and a disk
 * cache that is served while offline, createRetrofitWithoutCache keeps only the headers, and
 * createRetrofitWithDefaults adds neither. A single shared factory comes from getOrCreateInstance.
 */
package app.network

import android.content.Context
import app.network2.DateTypeAdapter
import app.network2.HeaderInterceptor
import app.network2.PropertyNameMapper
import com.telmerio.android.common.model.account.Settings
import app.api2.ServerConfig
import device.AppContext
import java.util.Date
import java.util.concurrent.TimeUnit
import com.google.gson.GsonBuilder
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.device.NetworkUtils

/**
 * Builds the Retrofit instances used to reach the video API.
 */
class ApiClientFactory {
    // 5 MiB
    private val cacheSize = 5242880L
    private val offlineCacheInterceptor: Interceptor = OfflineCacheInterceptor
    /**
     * Runs as an application interceptor, ahead of the cache. When offline, the request may only
     * be answered from the cache, up to 120 s stale. If there is no usable entry, OkHttp answers
     * 504 instead of going to the network.
     */
    private val networkCacheInterceptor: Interceptor = Interceptor { chain ->
        var request = chain.request()
        if (!NetworkUtils.isNetworkAvailable(context)) //if network is NOT available
            request = request.newBuilder()
                .header("Cache-Control", "public, only-if-cached, max-stale=120")
                .build()
        chain.proceed(request) //invoke chain
    }


    /**
     * Returns a fresh builder on each call, so interceptors added for one client never leak into
     * another.
     */
    private fun newBaseClientBuilder() : OkHttpClient.Builder = OkHttpClient.Builder().apply {
        connectTimeout(15000L, TimeUnit.MILLISECONDS)
        readTimeout(15000L, TimeUnit.MILLISECONDS)
        writeTimeout(15000L, TimeUnit.MILLISECONDS)
    }

    private fun buildClient(): OkHttpClient {
        val builder = newBaseClientBuilder().apply {
            // Added first, so it handles each request before the offline cache rule does.
            addInterceptor(HeaderInterceptor()) //our header interceptor
            // Each built client gets a new Cache on the app cache directory. The response rewriter
            // is a network interceptor, so only real server responses get the 120 s max-age that
            // lets them be stored.
            cache(Cache(context.cacheDir, cacheSize))
                .addInterceptor(networkCacheInterceptor) //use the cache while offline
                .addNetworkInterceptor(offlineCacheInterceptor) //rewrite the cache headers of responses
        }
        return builder.build()
    }



    /**
     * Builds a new converter for each Retrofit. PropertyNameMapper chooses the JSON field names
     * and DateTypeAdapter handles every Date field.
     */
    private fun createGson(): GsonConverterFactory {
        val dateDeserializer = DateTypeAdapter()
        val gsonBuilder = GsonBuilder()
        gsonBuilder.setFieldNamingStrategy(PropertyNameMapper())
        return GsonConverterFactory.create(
            gsonBuilder.registerTypeAdapter(Date::class.java, dateDeserializer)
                .create()
        )
    }

    private fun buildNoCacheClient(): OkHttpClient {
        val builder = newBaseClientBuilder()
        builder.addInterceptor(HeaderInterceptor()) // header interceptor
        return builder.build()
    }

    fun createRetrofit(): Retrofit {
        val builder = Retrofit.Builder()
        builder.baseUrl(apiBaseUrl)
        builder.addConverterFactory(createGson())
        builder.client(buildClient())
        return builder.build()
    }

    fun createRetrofitWithoutCache(): Retrofit {
        val builder = Retrofit.Builder()
        builder.baseUrl(apiBaseUrl)
            .addConverterFactory(createGson())
        builder.client(buildNoCacheClient())
        return builder.build()
    }

    fun createRetrofitWithDefaults(): Retrofit {
        val builder = Retrofit.Builder()
        builder.baseUrl(apiBaseUrl)
        builder.addConverterFactory(createGson())
        builder.client(newBaseClientBuilder().build())
        return builder.build()
    }

    private val context: Context
        get() = AppContext.getAppContext()

    companion object Companion{

        // These properties initialize in order, so appContext must stay above apiLazy. Reading
        // videoApi for videoApiServer already forces the lazy ServerConfig when the companion
        // loads.
        private val appContext: Context = AppContext.getAppContext()
        private val apiLazy: Lazy<ServerConfig> =
            lazy {
                ServerConfig(appContext)
            }

        private val videoApi : ServerConfig get() = apiLazy.value
        private val videoApiServer: String = videoApi.getDefaultServerUrl()

        @Volatile
        private var instance: ApiClientFactory? = null


        // Double-checked locking on the volatile field yields at most one factory.
        fun getOrCreateInstance(): ApiClientFactory =
            instance ?: synchronized(this) {
                instance ?: ApiClientFactory().also {
                    instance = it
                }
            }


        val apiBaseUrl : String
            get() {
                // Computed on every read, so a changed server setting reaches later builds. The
                // result always ends in "api/", so an endpoint ending in "/" gives ".../api/".
                return videoApi.getEndpointByName(getApiServerName()) + "api/"
            }

        private fun getApiServerName(): String {
            // Uses videoApiServer when the setting has no value.
            return Settings.getStringValue(appContext, "VIDEO_API_SERVER_NAME", videoApiServer)
        }


    }





}
