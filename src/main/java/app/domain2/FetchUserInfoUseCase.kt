package app.domain2

import app.user.UserDataKey
import app.user.UserInfo
import auth.StreamsApi

class FetchUserInfoUseCase(
    private val userRepository: StreamsApi
) {

    /**
     * Loads the given sections of user/me; a failed request is thrown to the caller.
     */
    suspend fun fetchUserInfo(vararg keys: UserDataKey): UserInfo {
        return userRepository.fetchStreams(arrayOf(*keys))
    }
}
