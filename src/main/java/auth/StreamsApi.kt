package auth

import app.model.User
import app.user.UserDataKey
import app.user.UserInfo

/**
 * registerDevice needs the news categories, device type name and device token together; every call here suspends.
 */
interface StreamsApi { suspend fun fetchStreams(keys: Array<UserDataKey>): UserInfo; suspend fun logout(); suspend fun getAuthState(): User; suspend fun setAuthorized(authorized: Boolean); suspend fun setToken(token: String); suspend fun isAuthorized(): Boolean; suspend fun refreshToken(); suspend fun registerDevice(newsCategory: String, deviceTypeName: String, deviceToken: String); suspend fun hasSubscription(): Boolean }
