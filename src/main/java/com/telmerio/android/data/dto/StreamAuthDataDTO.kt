/*
 * Models two login responses, each mapped by toRepoData into the matching LoginResult variant: an
 * authorized flag with stream authorizations, or polling details (code, interval, activation URL
 * and polling parameters).
 */
package com.telmerio.android.data.dto

import auth.LoginResult

sealed class StreamAuthDataDTO {

    /**
     * The base version throws NotImplementedError, so LoginData and PollingData override it.
     */
    open fun toRepoData(): LoginResult {
        throw NotImplementedError("This method should be overridden")
    }

    data class LoginData(
        val authorized: Boolean,
        val streamsAuth: List<String>
    ) : StreamAuthDataDTO() {
        override fun toRepoData(): LoginResult.LoginData {
            return LoginResult.LoginData(authorized, streamsAuth)
        }
    }

    data class PollingData(
        val code: String,
        val interval: Int,
        val activationUrl: String,
        val pollingParams: String
    ) : StreamAuthDataDTO() {
        override fun toRepoData(): LoginResult.PollingData {
            return LoginResult.PollingData(
                code,
                interval,
                activationUrl,
                pollingParams
            )
        }
    }

}
