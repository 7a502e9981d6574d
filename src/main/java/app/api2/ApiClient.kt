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
import lk.d_2
import lk.j0_2
import nk.o_2
import nk.t_2
import nk.y_2
import uj.z_2
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Holds one shared ApiClient. The service it hands out is built for the server name kept in
 * Settings, and its base URL stays fixed until the service is rebuilt.
 */
class ApiClient {
    companion object Shared {
        private var instance: ApiClient? = null

        private val tvWebsiteUrl: String
        /**
         * Lazy, but the init block below reads it, so ServerConfig is built as soon as the
         * companion is first loaded.
         */
        private val serverConfigLazy = lazy { ServerConfig(appContext) }
        @JvmField
        val endpointMap: Map<String, String>
        private val defaultEndpoint: String
        /**
         * This holds a server name from ServerConfig, not a URL. serverName falls back to it.
         */
        fun getDefaultEndpoint(): String {
            return defaultEndpoint
        }

        private val appContext: Context
            private get() = AppContext.getAppContext()

        fun getAuthHeader(): String? {
            val token: String? = User.getInstance().getHsToken()
            return if (StringHelper.isEmpty(token)) null else "Bearer $token"
        }

        /**
         * This is read from Settings on every access. The stored value must be a key of
         * endpointMap, or getEndpointFor(0) throws.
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
            if (instance == null) {
                synchronized(ApiClient::class.java) {
                    if (instance == null) {
                        instance = ApiClient()
                    }
                }
            }
            // instance is a mutable property, so Kotlin cannot smart-cast it. After the block
            // above it is already set, and the elvis only satisfies the null check.
            return instance ?: ApiClient()
        }

        /**
         * This only stores the name. A service that was already built keeps its old base URL until
         * refreshService or resetOverrides runs.
         */
        fun setServerName(videoApiServer: String) {
            Settings.setStringValue(appContext, "VIDEO_API_SERVER_NAME", videoApiServer)
        }

        /**
         * Nulling mApi makes the next getService build against the current serverName. Nothing
         * happens if no instance exists yet.
         */
        fun resetOverrides() {
            instance?.mApi = null
            instance?.mApiOverride = null
        }

        // 0: configured video server, 1: TV website, 3 and any other: production server
        @JvmStatic
        fun getEndpointFor(endpointType: Int): String {
            // 2, like any value not listed, falls through to the production endpoint.
            when (endpointType) {
                0 -> return serverConfig.getEndpointByName(serverName)
                1 -> return tvWebsiteUrl
                3 -> return serverConfig.productionEndpoint
            }
            return serverConfig.productionEndpoint
        }

        /**
         * This runs when the companion is first touched, so AppContext must already return a
         * context by then. tvWebsiteUrl and defaultEndpoint are read once here and never
         * refreshed.
         */
        init {
            endpointMap = serverConfig.getEndpoints()
            tvWebsiteUrl = appContext.getString(ResourceIds.tv_website_url)
            defaultEndpoint = serverConfig.getDefaultServerUrl()
        }
    }

    private var mApiOverride: ApiService? = null
    private var mApi: ApiService? = null

    private fun addLogging(builder: z_2.a_2) {
        val interceptor = ik.a_2()
        interceptor.d(ik.a_2.a_3.BODY)
        Log.d("HaystackClient", "Logging interceptor enabled for HaystackClient")
        builder.a(interceptor)
    }

    /**
     * Every Date field goes through DateTypeAdapter, and field names go through
     * PropertyNameMapper.
     */
    private fun createGsonConverter(): mk.a_2 {
        val deserializer: DateTypeAdapter = DateTypeAdapter()
        return mk.a_2.g(
            eb.f_2()
                .d(PropertyNameMapper())
                .c(Date::class.java, deserializer)
                .b()
        )
    }

    private fun createHttpClient(useHeaderInterceptor: Boolean): z_2 {
        val builder: z_2.a_2 = z_2.a_2()
        // Logging is added only in debug builds, and before HeaderInterceptor.
        if (AppContext.isDebug()) {
            addLogging(builder)
        }
        builder.b(ApiInterceptor())
        // These are three 15000 ms values, 15 s each. UnsafeClientFactory uses the same three.
        builder.e(15000L, TimeUnit.MILLISECONDS)
            .K(15000L, TimeUnit.MILLISECONDS)
            .M(15000L, TimeUnit.MILLISECONDS)
        if (useHeaderInterceptor) {
            builder.a(HeaderInterceptor())
        }
        return builder.c()
    }

    private fun createService(endpointType: Int): ApiService {
        val builder: j0_2.b_2 = j0_2.b_2()
        // The base URL is resolved once per service. A later change to serverName needs a new
        // service.
        builder.b(getEndpointFor(endpointType)).a(createGsonConverter())
        // Only the production endpoint (3) is built without the header interceptor.
        when (endpointType) {
            3 -> {
                builder.f(createHttpClient(false))
            }
            else -> {
                builder.f(createHttpClient(true))
            }
        }
        return builder.d().b(ApiService::class.java)
    }

    fun getService(): ApiService {
        // The service is built on first call and reused after that. The second check stops two
        // threads that both saw null from building twice.
        if (mApi == null) {
            synchronized(ApiClient::class.java) {
                if (mApi == null) {
                    mApi = createService(0)
                }
            }
        }
        // mApi is mutable, so the elvis is only there for the null check. The block above has
        // already set it.
        return mApi ?: createService(0)
    }

    /**
     * Rebuilds the service so that it uses the currently configured video API server.
     */
    fun refreshService() {
        // This throws from getEndpointFor if the stored serverName has no endpoint. mApiOverride
        // is left untouched.
        mApi = createService(0)
    }

    /**
     * Paths are relative to the base URL chosen in createService. The query parts written into a
     * path are sent on every call.
     */
    interface ApiService {
        @nk.f_2("api/suggestVideos?addTitleToThumbnail=1")
        fun suggestVideos(@t_2(value = "category") category: String?): d_2<PlaylistResponseObject?>?

        @nk.f_2("api/v1/suggest?type=city_or_zip")
        fun suggestLocations(
            @t_2(value = "search") search: String?
        ): d_2<MutableList<SuggestLocationObject?>?>?

        @nk.f_2
        fun getSuggestions(@y_2 url: String?): d_2<MutableList<GenericSuggestObject?>?>?

        /**
         * Updates a user's channels on the server.
         */
        @nk.p_2("api/v1/userChannels")
        fun updateUserChannels(@nk.a_2 nameAndTypeMap: HashMap<String?, MutableList<HashMap<String?, String?>?>?>?): d_2<Void?>?

        @nk.p_2("api/v1/userTopics")
        fun updateUserTopics(@nk.a_2 nameAndTypeMap: HashMap<String?, MutableList<HashMap<String?, String?>?>?>?): d_2<Void?>?

        @nk.h_2(method = "DELETE", path = "api/v1/userChannels", hasBody = true)
        fun deleteUserChannels(@nk.a_2 nameAndTypeMap: HashMap<String?, MutableList<HashMap<String?, String?>?>?>?): d_2<Void?>?

        // Update headline categories
        @nk.p_2("api/headlineCategories")
        fun updateHeadlineCategories(@nk.a_2 nameAndTypeMap: HashMap<String?, MutableList<String?>?>?): d_2<Void?>?

        @nk.f_2("api/v1/search?hashtagOnly=1")
        fun searchHashtags(
            @t_2(value = "q") query: String?,
            @t_2(value = "type") type: String?
        ): d_2<SearchResponseObject?>

        /**
         * Posts a video event.
         */
        @o_2("api/event")
        fun postEvent(@nk.a_2 videoInfo: VideoStream.VideoInfo?): d_2<Void?>?

        /**
         * Fetches the current user's information.
         */
        @nk.f_2("api/v1/user/me")
        fun getCurrentUser(
            @t_2(value = "fields") fields: String?,
            @t_2(value = "timezoneId") timezoneId: String?,
            @t_2(value = "features") features: String?
        ): d_2<User.UserInfoResponse?>?

        /**
         * Fetches the weather.
         */
        @nk.f_2("api/v1/weather")
        fun getWeather(@t_2(value = "fields") fields: String?): d_2<WeatherResponse?>?

        /**
         * Signs the user up.
         */
        @o_2("api/v1/signup")
        fun signUp(
            @t_2(value = "defaultCategories") defaultCategories: String?,
            @nk.a_2 fields: HashMap<String?, Any?>?
        ): d_2<SignInResponse?>

        /**
         * Updates the user's credentials.
         */
        @o_2("api/updateCredentials")
        fun updateCredentials(@nk.a_2 fields: HashMap<String?, Any?>?): d_2<Void?>?

        /**
         * Updates the user's credentials from string fields.
         */
        @o_2("api/updateCredentials")
        fun updateCredentialsForm(@nk.a_2 fields: HashMap<String?, String?>?): d_2<Void?>?

        @nk.h_2(method = "DELETE", path = "api/v1/userTopics", hasBody = true)
        fun deleteUserTopics(@nk.a_2 channelTopicsList: HashMap<String?, MutableList<HashMap<String?, String?>?>?>?): d_2<Void?>?

        @nk.f_2("api/v1/playlist?snapshotQuality=low")
        fun getPlaylistSnapshot(
            @t_2(value = "category") snapshotId: String?,
            @t_2(value = "firstVideo") numVideos: String?,
            @t_2(value = "serverParams") serverParams: String?,
            @t_2(value = "S_CTX") sctx: String?,
            @t_2(value = "_modalBanner") modalBanner: String?
        ): d_2<PlaylistResponseObject?>

        /**
         * Posts an event given as plain fields.
         */
        @o_2("api/event")
        fun postEventFields(@nk.a_2 postEventBody: HashMap<String?, String?>?): d_2<Void?>

        /**
         * Same path and fixed query as getPlaylistSnapshot, only without the _modalBanner
         * parameter.
         */
        @nk.f_2("api/v1/playlist?snapshotQuality=low")
        fun getPlaylistLowQuality(
            @t_2(value = "category") snapshotId: String?,
            @t_2(value = "firstVideo") numVideos: String?,
            @t_2(value = "serverParams") serverParams: String?,
            @t_2(value = "S_CTX") sctx: String?
        ): d_2<PlaylistResponseObject?>

        /**
         * Fetches Related Videos
         */
        @nk.f_2("api/v1/relatedVideos")
        fun getRelatedVideos(
            @t_2(value = "streamUrl") streamUrl: String?,
            @t_2(value = "playlistId") playlistId: String?
        ): d_2<RelatedVideoResponseObject?>

        /**
         * Fetches event videos for the given stream.
         */
        @nk.f_2("api/v1/event")
        fun getEventVideos(
            @t_2(value = "ACTION") action: String?,
            @t_2(value = "HS_URL") hsUrl: String,
            @t_2(value = "PL_ID") plId: String,
            @t_2(value = "S_CTX") sctx: String
        ): d_2<MutableList<VideoStream?>?>?

        @nk.f_2("api/v1/playlist")
        fun getPlaylist(@t_2("playlistid") playlistId: String?): d_2<PlaylistResponseObject?>

        @nk.f_2("api/v1/linearchannel")
        fun getLinearChannels(
            @t_2("category") category: String?,
            @t_2("firstVideo") numVideos: String?
        ): d_2<PlaylistResponseObject?>
    }
}
