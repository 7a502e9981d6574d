/*
 * Two login outcomes: a grant with authorized stream names, or the details for activation-code
 * polling.
 */
package auth

sealed class LoginResult { data class LoginData(val authorized: Boolean, val streamsAuth: List<String>) : LoginResult(); data class PollingData(val code: String, val interval: Int, val activationUrl: String, val pollingParams: String) : LoginResult() }
