/*
 * Wraps a Retrofit interface for cable login, code polling and logout, and turns each HTTP
 * response into an app.model.Result success or error. login picks a result by status: 200 gives
 * authorized login data, 201 gives polling data (a code, an interval and an activation URL) that
 * pollStreamAuth can use, and 403 is parsed from the error body with Gson as unauthorized login
 * data. pollStreamAuth treats 200 and 403 as results that carry streamsAuth. It reports any other
 * status as a success that carries only the status code.
 */
package app.api

import com.google.gson.Gson
import com.telmerio.android.data.dto.AdobeLoginBodyDTO
import com.telmerio.android.data.dto.PollStreamAuthBodyDTO
import com.telmerio.android.data.dto.PollingResponseDataDTO
import com.telmerio.android.data.dto.StreamAuthDataDTO
import com.telmerio.android.data.dto.StreamsAuthResponseDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST

class CableAuthService(
    private val service: CableAuthApi,
) {
    suspend fun login(
        adobeLoginBodyDTO: AdobeLoginBodyDTO,
    ): app.model.Result<StreamAuthDataDTO> {
        val response = service.login(adobeLoginBodyDTO)
        // 403 passes this check along with 2xx so its error body can be parsed below. Any other
        // non-2xx status becomes a plain "request failed" error, and a 2xx other than 200 or 201
        // falls to the else branch.
        return if (response.isSuccessful || response.code() == 403) {
            when (response.code()) {
                200 -> {
                    val loginResp =
                        response.body() ?: return app.model.Result.Error(Exception("response body is empty"))
                    app.model.Result.Success(
                        data = StreamAuthDataDTO.LoginData(
                            authorized = true,
                            streamsAuth = loginResp["streamsAuth"] as List<String>,
                        ),
                    )
                }

                201 -> {
                    val pollingResponse =
                        response.body() ?: return app.model.Result.Error(Exception("response body is empty"))
                    app.model.Result.Success(
                        data = StreamAuthDataDTO.PollingData(
                            code = pollingResponse["code"].toString(),
                            interval = (pollingResponse["interval"] as Double).toInt(),
                            activationUrl = pollingResponse["activationUrl"].toString(),
                            pollingParams = pollingResponse["pollingParams"].toString(),
                        )
                    )
                }

                403 -> {
                    // On a 403 Retrofit leaves body() null and puts the payload in errorBody, so
                    // the payload is read as text and parsed by hand.
                    val errorJson = response.errorBody()?.string() ?: return app.model.Result.Error(
                        Exception("response body is empty for 403")
                    )
                    try {
                        val streamAuthResponse = Gson().fromJson(errorJson, StreamsAuthResponseDTO::class.java)
                        app.model.Result.Success(
                            data = StreamAuthDataDTO.LoginData(
                                authorized = false, streamsAuth = streamAuthResponse.streamsAuth,
                            ),
                        )
                    } catch (e: Exception) {
                        // A malformed 403 payload is returned as an Error instead of being thrown
                        // to the caller.
                        app.model.Result.Error(e)
                    }
                }

                else -> app.model.Result.Error(
                    exception = Exception("unexpected status code")
                )
            }
        } else
            app.model.Result.Error(
                exception = Exception(
                    "request failed"
                )
            )
    }

    suspend fun logout(): app.model.Result<StreamAuthDataDTO.LoginData> {
        val response = service.logout()
        // Success needs both a 2xx status and a non-null body.
        return if (response.isSuccessful) {
            val responseDTO = response.body()

            if (responseDTO == null) {
                app.model.Result.Error(exception = Exception("logout response body empty"))
            } else {
                app.model.Result.Success(responseDTO)
            }
        } else {
            app.model.Result.Error(Exception("logout request failed"))
        }

    }

    suspend fun pollStreamAuth(
        code: String,
    ): app.model.Result<PollingResponseDataDTO> {
        val pollStreamAuthBodyDTO = PollStreamAuthBodyDTO(code)
        val response = service.pollCodeStatus(pollStreamAuthBodyDTO)

        // Only 200 and 403 carry streamsAuth. Every other status skips to the final branch.
        return if (response.code() == 200 || response.code() == 403) {
            val streamsAuthResponse: StreamsAuthResponseDTO? = if (response.code() != 200) {
                val errorJson =
                    response.errorBody()?.string()
                        ?: return app.model.Result.Error(Exception("response body is empty for 403"))

                try {
                    Gson().fromJson(errorJson, StreamsAuthResponseDTO::class.java)
                } catch (e: Exception) {
                    // This return leaves the whole function, not just the if expression.
                    return app.model.Result.Error(e)
                }

            } else {
                response.body()
            }

            val streamAuth = streamsAuthResponse?.streamsAuth

            // On either path, a body without streamsAuth becomes an Error.
            return if (streamAuth == null) app.model.Result.Error(
                Exception(
                    "streamsAuth is empty"
                )
            )
            else app.model.Result.Success(
                data = PollingResponseDataDTO(
                    code = response.code(), streamsAuth = streamAuth,
                )
            )
        } else app.model.Result.Success(
            data = PollingResponseDataDTO(
                code = response.code()
            )
        )

    }

    interface CableAuthApi {

        /**
         * The response is an untyped map because the 200 and 201 bodies have different shapes.
         */
        @POST("auth/adobe/login")
        suspend fun login(@Body bodyDTO: AdobeLoginBodyDTO): Response<HashMap<String, Any>>

        @POST("auth/adobe/pollCodeStatus")
        suspend fun pollCodeStatus(@Body bodyDTO: PollStreamAuthBodyDTO): Response<StreamsAuthResponseDTO>

        @DELETE("auth/adobe/logout")
        suspend fun logout(): Response<StreamAuthDataDTO.LoginData>

    }
}
