/*
 * Builds and caches a Retrofit ApiService and decides which base URL it talks to. The companion
 * object loads server endpoints from ServerConfig when it is initialized, and getEndpointFor maps
 * an endpoint type to the configured server, the TV website or the production server. getService
 * builds the service once with type 0 and keeps it in mApi. setServerName only stores a new name,
 * so refreshService or resetOverrides must run before the cached service uses it. Every
 * createService call gets its own OkHttp client and Gson converter, with fixed timeouts, an
 * ApiInterceptor and, unless the type is 3, a HeaderInterceptor.
 */
package app.api2

import android.content.Context
import android.util.Log
import device.AppContext
import app.network.ApiInterceptor
import app.network2.DateTypeAdapter
import app.network2.HeaderInterceptor
import app.network2.PropertyNameMapper
import app.resources.ResourceIds
import app.device.StringHelper
import com.telmerio.android.common.model.account.Settings
import com.telmerio.android.common.model.account.SignInResponse
import com.telmerio.android.common.model.account.User
import com.telmerio.android.common.model.content.networkresponse.PlaylistResponseObject
import com.telmerio.android.common.model.content.networkresponse.RelatedVideoResponseObject
import com.telmerio.android.common.model.content.networkresponse.SearchResponseObject
import com.telmerio.android.common.model.content.video.VideoStream
import com.telmerio.android.common.model.location.GenericSuggestObject
import com.telmerio.android.common.model.location.SuggestLocationObject
import com.telmerio.android.common.weather.model.WeatherResponse
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Instances hold only the cached service; all endpoint configuration lives in the companion and is
 * shared.
 */
class ApiClient {
    companion object Shared {
        /**
         * Shared client handed out by getInstance; it stays null until the first call.
         */
        private var instance: ApiClient? = null

        private val tvWebsiteUrl: String
        /**
         * Deferred so ServerConfig is built on first read of serverConfig, which the companion
         * init block below triggers.
         */
        private val serverConfigLazy = lazy { ServerConfig(appContext) }
        @JvmField
        val endpointMap: Map<String, String>
        /**
         * Holds a server name (the debug or production name from ServerConfig), not a URL;
         * serverName falls back to it.
         */
        private val defaultEndpoint: String
        fun getDefaultEndpoint(): String {
            return defaultEndpoint
        }

        /**
         * No backing field: the application context is fetched from AppContext on every access.
         */
        private val appContext: Context
            private get() = AppContext.getAppContext()

        /**
         * Gives null when StringHelper.isEmpty reports the token empty, otherwise the token
         * prefixed with "Bearer ", for example "Bearer abc".
         */
        fun getAuthHeader(): String? {
            val token: String? = User.getInstance().getHsToken()
            return if (StringHelper.isEmpty(token)) null else "Bearer $token"
        }

        /**
         * Read from Settings on every access under the same key setServerName writes, with
         * defaultEndpoint passed as the fallback argument.
         */
        val serverName: String
            get() = Settings.getStringValue(appContext, "VIDEO_API_SERVER_NAME", getDefaultEndpoint())

        private val serverConfig: ServerConfig
            private get() = serverConfigLazy.value

        /**
         * Returns the shared client, creating it on first use.
         */
        @JvmStatic
        fun getInstance(): ApiClient {
            // The check outside the lock skips locking once the instance exists; the check inside
            // stops two threads that both saw null from each building one.
            if (instance == null) {
                synchronized(ApiClient::class.java) {
                    if (instance == null) {
                        instance = ApiClient()
                    }
                }
            }
            return instance ?: ApiClient()
        }

        /**
         * Only stores the name; the service already cached in mApi keeps its old base URL until
         * refreshService runs or resetOverrides clears it.
         */
        fun setServerName(videoApiServer: String) {
            Settings.setStringValue(appContext, "VIDEO_API_SERVER_NAME", videoApiServer)
        }

        /**
         * Clearing mApi makes the next getService call build a new service, which reads serverName
         * again.
         */
        fun resetOverrides() {
            instance?.mApi = null
            instance?.mApiOverride = null
        }

        // 0: configured video server, 1: TV website, 3 and any other: production server
        @JvmStatic
        fun getEndpointFor(endpointType: Int): String {
            // Type 0 throws if serverName is not a key in the endpoint map, for example a stored
            // name that is no longer in the resources.
            when (endpointType) {
                0 -> return serverConfig.getEndpointByName(serverName)
                1 -> return tvWebsiteUrl
                3 -> return serverConfig.productionEndpoint
            }
            return serverConfig.productionEndpoint
        }

        /**
         * Runs after the property initializers above it, so serverConfigLazy is ready; reading
         * serverConfig here builds ServerConfig, so any resource failure there surfaces when
         * ApiClient is first initialized.
         */
        init {
            endpointMap = serverConfig.getEndpoints()
            tvWebsiteUrl = appContext.getString(ResourceIds.tv_website_url)
            defaultEndpoint = serverConfig.getDefaultServerUrl()
        }
    }

    /**
     * Only cleared here, by resetOverrides.
     */
    private var mApiOverride: ApiService? = null
    /**
     * Cached service built by getService; replaced by refreshService and cleared by
     * resetOverrides.
     */
    private var mApi: ApiService? = null

    /**
     * BODY level logs request and response lines, headers and bodies.
     */
    private fun addLogging(builder: OkHttpClient.Builder) {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        Log.d("HaystackClient", "Logging interceptor enabled for HaystackClient")
        builder.addInterceptor(interceptor)
    }

    /**
     * Gson maps field names through PropertyNameMapper and parses java.util.Date values with
     * DateTypeAdapter; a new instance is made for every service.
     */
    private fun createGsonConverter(): GsonConverterFactory {
        val deserializer: DateTypeAdapter = DateTypeAdapter()
        return GsonConverterFactory.create(
            GsonBuilder()
                .setFieldNamingStrategy(PropertyNameMapper())
                .registerTypeAdapter(Date::class.java, deserializer)
                .create()
        )
    }

    /**
     * Application interceptors run in the order added, so debug logging sees each request before
     * HeaderInterceptor has run on it.
     */
    private fun createHttpClient(useHeaderInterceptor: Boolean): OkHttpClient {
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
        if (AppContext.isDebug()) {
            addLogging(builder)
        }
        // As a network interceptor, ApiInterceptor runs after all application interceptors, on the
        // request actually sent.
        builder.addNetworkInterceptor(ApiInterceptor())
        builder.connectTimeout(15000L, TimeUnit.MILLISECONDS)
            .readTimeout(15000L, TimeUnit.MILLISECONDS)
            .writeTimeout(15000L, TimeUnit.MILLISECONDS)
        // HeaderInterceptor is added last, so it runs after logging and before ApiInterceptor.
        if (useHeaderInterceptor) {
            builder.addInterceptor(HeaderInterceptor())
        }
        return builder.build()
    }

    /**
     * Builds a fresh Retrofit instance and HTTP client on every call; nothing is shared between
     * services.
     */
    private fun createService(endpointType: Int): ApiService {
        val builder: Retrofit.Builder = Retrofit.Builder()
        // Retrofit rejects a base URL that does not end in "/", and the relative paths in
        // ApiService are resolved against it.
        builder.baseUrl(getEndpointFor(endpointType)).addConverterFactory(createGsonConverter())
        // Only the production endpoint (3) is built without the header interceptor.
        when (endpointType) {
            // For example, createService(2) and createService(3) both use the production endpoint,
            // but only type 2 gets a HeaderInterceptor; type 1 uses the TV website URL with one.
            3 -> {
                builder.client(createHttpClient(false))
            }
            else -> {
                builder.client(createHttpClient(true))
            }
        }
        return builder.build().create(ApiService::class.java)
    }

    /**
     * Builds the service with endpoint type 0 on first call under the same class lock as
     * getInstance, then returns the cached one.
     */
    fun getService(): ApiService {
        if (mApi == null) {
            synchronized(ApiClient::class.java) {
                if (mApi == null) {
                    mApi = createService(0)
                }
            }
        }
        return mApi ?: createService(0)
    }

    /**
     * Rebuilds the service so that it uses the currently configured video API server.
     */
    fun refreshService() {
        // Reads serverName again through getEndpointFor(0), so a name stored by setServerName
        // takes effect here.
        mApi = createService(0)
    }

    interface ApiService {
        @GET("api/suggestVideos?addTitleToThumbnail=1")
        fun suggestVideos(@Query(value = "category") category: String?): Call<PlaylistResponseObject?>?

        @GET("api/v1/suggest?type=city_or_zip")
        fun suggestLocations(
            @Query(value = "search") search: String?
        ): Call<MutableList<SuggestLocationObject?>?>?

        @GET
        fun getSuggestions(@Url url: String?): Call<MutableList<GenericSuggestObject?>?>?

        /**
         * Updates a user's channels on the server.
         */
        @PUT("api/v1/userChannels")
        fun updateUserChannels(@Body nameAndTypeMap: HashMap<String?, MutableList<HashMap<String?, String?>?>?>?): Call<Void?>?

        @PUT("api/v1/userTopics")
        fun updateUserTopics(@Body nameAndTypeMap: HashMap<String?, MutableList<HashMap<String?, String?>?>?>?): Call<Void?>?

        @HTTP(method = "DELETE", path = "api/v1/userChannels", hasBody = true)
        fun deleteUserChannels(@Body nameAndTypeMap: HashMap<String?, MutableList<HashMap<String?, String?>?>?>?): Call<Void?>?

        // Update headline categories
        @PUT("api/headlineCategories")
        fun updateHeadlineCategories(@Body nameAndTypeMap: HashMap<String?, MutableList<String?>?>?): Call<Void?>?

        @GET("api/v1/search?hashtagOnly=1")
        fun searchHashtags(
            @Query(value = "q") query: String?,
            @Query(value = "type") type: String?
        ): Call<SearchResponseObject?>

        /**
         * Posts a video event.
         */
        @POST("api/event")
        fun postEvent(@Body videoInfo: VideoStream.VideoInfo?): Call<Void?>

        /**
         * Fetches the current user's information.
         */
        @GET("api/v1/user/me")
        fun getCurrentUser(
            @Query(value = "fields") fields: String?,
            @Query(value = "timezoneId") timezoneId: String?,
            @Query(value = "features") features: String?
        ): Call<User.UserInfoResponse?>?

        /**
         * Fetches the weather.
         */
        @GET("api/v1/weather")
        fun getWeather(@Query(value = "fields") fields: String?): Call<WeatherResponse>

        /**
         * Signs the user up.
         */
        @POST("api/v1/signup")
        fun signUp(
            @Query(value = "defaultCategories") defaultCategories: String?,
            @Body fields: HashMap<String, Any>?
        ): Call<SignInResponse?>

        /**
         * Updates the user's credentials.
         */
        @POST("api/updateCredentials")
        fun updateCredentials(@Body fields: HashMap<String, Any>?): Call<Void?>

        /**
         * Updates the user's credentials from string fields.
         */
        @POST("api/updateCredentials")
        fun updateCredentialsForm(@Body fields: HashMap<String?, String?>?): Call<Void?>?

        @HTTP(method = "DELETE", path = "api/v1/userTopics", hasBody = true)
        fun deleteUserTopics(@Body channelTopicsList: HashMap<String?, MutableList<HashMap<String?, String?>?>?>?): Call<Void?>?

        @GET("api/v1/playlist?snapshotQuality=low")
        fun getPlaylistSnapshot(
            @Query(value = "category") snapshotId: String?,
            @Query(value = "firstVideo") numVideos: String?,
            @Query(value = "serverParams") serverParams: String?,
            @Query(value = "S_CTX") sctx: String?,
            @Query(value = "_modalBanner") modalBanner: String?
        ): Call<PlaylistResponseObject?>

        /**
         * Posts an event given as plain fields.
         */
        @POST("api/event")
        fun postEventFields(@Body postEventBody: HashMap<String, String>?): Call<Void?>

        /**
         * Same path and query as getPlaylistSnapshot, only without the _modalBanner parameter.
         */
        @GET("api/v1/playlist?snapshotQuality=low")
        fun getPlaylistLowQuality(
            @Query(value = "category") snapshotId: String?,
            @Query(value = "firstVideo") numVideos: String?,
            @Query(value = "serverParams") serverParams: String?,
            @Query(value = "S_CTX") sctx: String?
        ): Call<PlaylistResponseObject?>

        /**
         * Fetches Related Videos
         */
        @GET("api/v1/relatedVideos")
        fun getRelatedVideos(
            @Query(value = "streamUrl") streamUrl: String?,
            @Query(value = "playlistId") playlistId: String?
        ): Call<RelatedVideoResponseObject?>

        /**
         * Fetches event videos for the given stream.
         */
        @GET("api/v1/event")
        fun getEventVideos(
            @Query(value = "ACTION") action: String?,
            @Query(value = "HS_URL") hsUrl: String,
            @Query(value = "PL_ID") plId: String,
            @Query(value = "S_CTX") sctx: String
        ): Call<MutableList<VideoStream?>?>?

        @GET("api/v1/playlist")
        fun getPlaylist(@Query("playlistid") playlistId: String?): Call<PlaylistResponseObject?>

        /**
         * The numVideos argument is sent as the firstVideo query parameter.
         */
        @GET("api/v1/linearchannel")
        fun getLinearChannels(
            @Query("category") category: String?,
            @Query("firstVideo") numVideos: String?
        ): Call<PlaylistResponseObject?>
    }
}
