/*
 * Declares device activation. startActivation begins it, pollActivation returns a PollingStatus
 * plus optional stream grants (null by default), and stream authorizations are saved and checked
 * by name.
 */
package auth

import app.model.Result

interface ActivationApi { suspend fun fetchStreams(): Result<LoginResult.LoginData>; suspend fun pollActivation(code: String): PollingResult; fun isActivated(): Boolean; fun hasStreamAuth(stream: String): Boolean; fun saveStreamAuth(streams: List<String>); suspend fun startActivation(deviceId: String): Result<LoginResult>; data class PollingResult(val pollingStatus: PollingStatus, val streamsAuth: List<String>? = null); enum class PollingStatus { Authorized, Unauthorized, CodeExpired, ContinuePolling, Error } }
