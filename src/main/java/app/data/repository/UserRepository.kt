/*
 * Extends UserRepository2 with one extra step. When a user-info response includes stream
 * authorizations, they are copied into StreamsAuthStore. Every other dependency is forwarded to
 * the superclass unchanged. The store may be the same one NewsnationAuthRepository reads, in which
 * case this override decides what hasStreamAuth and isActivated report after a profile load.
 */
package app.data.repository

import analytics3.PlaybackEventListener
import android.content.SharedPreferences
import app.api.UserService
import app.device.NetworkStatusChecker
import app.device.TimeZoneInfo
import app.playback2.ChannelState
import app.playback2.FeatureFlagsStore
import app.playback2.InboxStore
import app.user.UserDataKey
import app.user.api.UserRepositoryImpl
import com.telmerio.android.common.model.account.User
import com.telmerio.android.common.model.content.ModelController
import com.telmerio.android.data.dto.auth.UserMeResponseDTO
import mapping.FeatureFlagsMapper
import settings3.PreferencesWrapper
import settings3.StreamsAuthStore

/**
 * Every constructor argument except newsnationAuthStore is passed to UserRepository2.
 * sharedPreferences is also kept as a private field here.
 */
class UserRepository(
    userLegacyRepo: User,
    authService: dagger.Lazy<UserService>,
    dateTimeUtil: TimeZoneInfo,
    systemNotificationsProvider: NetworkStatusChecker,
    channelRepository: ChannelState,
    modelController: ModelController,
    analytics: PlaybackEventListener,
    inboxRepository: InboxStore,
    featureFlagRepository: FeatureFlagsStore,
    featureFlagMapper: FeatureFlagsMapper,
    deviceStore: PreferencesWrapper,
    private val sharedPreferences: SharedPreferences,
    userService: dagger.Lazy<UserRepositoryImpl.UserService>,
    private val newsnationAuthStore: StreamsAuthStore
) : UserRepository2(userLegacyRepo, authService, dateTimeUtil, systemNotificationsProvider, channelRepository, modelController, analytics, inboxRepository, featureFlagRepository, featureFlagMapper, deviceStore, sharedPreferences, userService) {
    override fun onUserInfoLoaded(fieldsQueryParam: Array<UserDataKey>, userInfo: UserMeResponseDTO) {
        // Both conditions must hold. If STREAMS_AUTH was not requested, or the field is null, the
        // stored list keeps its previous contents. A non-null empty list still overwrites the
        // stored list and leaves it empty.
        if(fieldsQueryParam.contains(UserDataKey.STREAMS_AUTH) && userInfo.streamsAuth != null) {
            newsnationAuthStore.streamsAuth = userInfo.streamsAuth
        }
    }
}
