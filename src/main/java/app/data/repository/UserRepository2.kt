/*
 * fetchStreams sends one user/me request for the chosen keys. handOn then stores each section that
 * was both asked for and returned, onUserInfoLoaded lets a subclass react, and the flattened
 * channels and mapped feature flags come back as UserInfo. Profile fields land in the legacy User,
 * where getAuthState reads them back. Whether the user counts as authorized is a separate
 * SharedPreferences boolean, kept apart from the token. registerDevice and refreshToken sign the
 * device up and replace the stored token with the one returned.
 */
package app.data.repository

import analytics3.PlaybackEventListener
import android.content.SharedPreferences
import app.api.UserService
import app.device.NetworkStatusChecker
import app.device.TimeZoneInfo
import app.model.Channel
import app.model.User
import app.playback2.ChannelState
import app.playback2.FeatureFlagsStore
import app.playback2.InboxStore
import app.user.UserDataKey
import app.user.UserInfo
import app.user.api.UserRepositoryImpl
import auth.StreamsApi
import com.telmerio.android.common.model.content.ModelController
import com.telmerio.android.common.model.flagmanager.FeatureFlags
import com.telmerio.android.data.dto.auth.SignInRequestDTO
import com.telmerio.android.data.dto.auth.UserMeResponseDTO
import mapping.FeatureFlagsMapper
import settings3.PreferencesWrapper

/**
 * The user repository on the user/me and sign-up calls of UserService: it hands each requested
 * section of user/me to the store that keeps it, and keeps the token in the legacy User.
 */
open class UserRepository2(
    private val userLegacyRepo: com.telmerio.android.common.model.account.User,
    private val authService: dagger.Lazy<UserService>,
    private val dateTimeUtil: TimeZoneInfo,
    systemNotificationsProvider: NetworkStatusChecker,
    private val channelRepository: ChannelState,
    private val modelController: ModelController,
    analytics: PlaybackEventListener,
    private val inboxRepository: InboxStore,
    private val featureFlagRepository: FeatureFlagsStore,
    private val featureFlagMapper: FeatureFlagsMapper,
    deviceStore: PreferencesWrapper,
    private val sharedPreferences: SharedPreferences,
    userService: dagger.Lazy<UserRepositoryImpl.UserService>,
) : StreamsApi {

    /**
     * Keys go out as their labels joined by commas in array order, so keys labelled a and b become
     * "a,b". A null time zone id is sent as an empty string, and every known feature is listed.
     */
    override suspend fun fetchStreams(keys: Array<UserDataKey>): UserInfo {
        val userInfo = authService.get().getUserMe(
            keys.joinToString(",") { it.label },
            dateTimeUtil.timeZoneId() ?: "",
            FeatureFlags.Feature.getAllFeaturesString(),
        )
        // handOn runs before the subclass hook, so onUserInfoLoaded sees the stores already
        // updated; if getUserMe throws, neither runs.
        handOn(keys, userInfo)
        onUserInfoLoaded(keys, userInfo)
        // Channels come from every section whatever keys were requested; a null section list or
        // channel list counts as empty.
        val channels = userInfo.hsChannels.orEmpty().flatMap { it.hsChannels.orEmpty() }
        return UserInfo(featureFlagMapper.map(userInfo.features), channels.map { Channel(it.name, it.serverParams) })
    }

    /**
     * Hands the requested sections of user/me on; feature flags are kept from every response.
     */
    private fun handOn(fieldsQueryParam: Array<UserDataKey>, userInfo: UserMeResponseDTO) {
        // A section that was not requested or came back null leaves what the store already holds;
        // nothing is cleared.
        if (fieldsQueryParam.contains(UserDataKey.HS_CHANNELS) && userInfo.hsChannels != null) {
            channelRepository.setChannelSections(ArrayList(userInfo.hsChannels.map { it.toChannelSection() }))
        }
        if (fieldsQueryParam.contains(UserDataKey.ONBOARDING_CATEGORIES) && userInfo.onboardCategories != null) {
            modelController.setOnboardingChannels(userInfo.onboardCategories.map { it.toChannel() })
        }
        if (fieldsQueryParam.contains(UserDataKey.HEADLINE_CATEGORIES) && userInfo.headlineCategories != null) {
            modelController.setHeadlineChannels(userInfo.headlineCategories)
        }
        if (fieldsQueryParam.contains(UserDataKey.PROFILE) && userInfo.profile != null) {
            userLegacyRepo.profileUserId = userInfo.profile.userId
            userLegacyRepo.profileEmail = userInfo.profile.email
            userLegacyRepo.profileFirstName = userInfo.profile.firstName
            userLegacyRepo.profileLastName = userInfo.profile.lastName
            userLegacyRepo.profileFullName = userInfo.profile.firstName + " " + userInfo.profile.lastName
        }
        if (fieldsQueryParam.contains(UserDataKey.INBOX_BADGES) && userInfo.badges != null) {
            // The update is gated on badges, not inbox: with badges present and no inbox list, an
            // empty message list is sent.
            inboxRepository.updateInbox(ArrayList(userInfo.inbox.orEmpty().map { it.toInboxMessage() }), userInfo.badges.inbox)
        }
        featureFlagRepository.setFeatureFlags(userInfo.features)
    }

    /**
     * A subclass's own use of each user/me response, after the sections are handed on.
     */
    open fun onUserInfoLoaded(fieldsQueryParam: Array<UserDataKey>, userInfo: UserMeResponseDTO) {}

    override suspend fun logout() {
        userLegacyRepo.logout()
        // the token is gone: the next navigation registers the device again
        setAuthorized(false)
    }

    /**
     * Null user id and device id become empty strings; email, full name and premium state pass
     * through as stored.
     */
    override suspend fun getAuthState(): User = User(
        userLegacyRepo.profileUserId ?: "",
        userLegacyRepo.deviceId ?: "",
        userLegacyRepo.profileEmail,
        userLegacyRepo.profileFullName,
        userLegacyRepo.isPremiumActive,
    )

    override suspend fun setAuthorized(authorized: Boolean) {
        // apply updates the in-memory preferences at once and writes to disk later, so
        // isAuthorized sees the new value immediately.
        sharedPreferences.edit().putBoolean(KEY_AUTHORIZED, authorized).apply()
    }

    override suspend fun setToken(token: String) {
        userLegacyRepo.hsToken = token
    }

    override suspend fun isAuthorized(): Boolean = sharedPreferences.getBoolean(KEY_AUTHORIZED, false)

    /**
     * Signs the device up again: the server hands out the token of the device's user.
     */
    override suspend fun refreshToken() {
        // Default categories, an empty device type name, and an empty token when no push token is
        // stored.
        registerDevice(DEFAULT_CATEGORIES, "", userLegacyRepo.pushToken ?: "")
    }

    override suspend fun registerDevice(newsCategory: String, deviceTypeName: String, deviceToken: String) {
        val request = SignInRequestDTO(userLegacyRepo.deviceId ?: "", deviceToken, null, dateTimeUtil.getTimeZoneOffset(), null)
        // If signUp throws, the old token stays; otherwise the returned token replaces it.
        setToken(authService.get().signUp(newsCategory, request).hsToken)
    }

    override suspend fun hasSubscription(): Boolean = userLegacyRepo.isPremiumActive

    companion object {
        /**
         * Shared by setAuthorized and isAuthorized; changing it makes isAuthorized read false
         * until set again.
         */
        private const val KEY_AUTHORIZED = "isAuthorized"
        private const val DEFAULT_CATEGORIES = "news,science & technology"
    }
}
