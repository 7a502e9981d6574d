/*
 * Sends a request to one URL fixed at construction, choosing a Retrofit call by HttpMethod. The
 * outcome becomes a Result that carries no response data.
 */
package app.service

import app.model.Result
import java.io.IOException
import okhttp3.RequestBody
import retrofit2.HttpException
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.Url

class DynamicService(
    private val service: DynamicApi,
    private val dynamicURL: String
) {
    /**
     * Only HttpException (a non-2xx response) and IOException (a network failure) become
     * Result.Error; any other exception, including cancellation, reaches the caller.
     */
    suspend fun call(method: HttpMethod, body: RequestBody?) : Result<Unit> {
        return try {
            when(method) {
                // GET is sent as a POST without a body
                HttpMethod.GET -> service.postWithoutBody(dynamicURL)
                HttpMethod.POST -> service.postRequest(dynamicURL, body)
                HttpMethod.PUT -> service.putRequest(dynamicURL, body)
                HttpMethod.DELETE -> service.deleteRequest(dynamicURL, body)
            }
            Result.Success(Unit)
        } catch (http: HttpException) {
            Result.Error(http)
        } catch (io: IOException){
            Result.Error(io)
        }
    }

    interface DynamicApi {
        @HTTP(method = "PUT", hasBody = true)
        suspend fun putRequest(
            @Url dynamicUrl: String,
            @Body body: RequestBody?
        )

        @HTTP(method = "POST", hasBody = true)
        suspend fun postRequest(
            @Url dynamicUrl: String,
            @Body body: RequestBody?
        )

        @HTTP(method = "POST", hasBody = true)
        suspend fun postWithoutBody(@Url dynamicUrl: String)

        @HTTP(method = "DELETE", hasBody = true)
        suspend fun deleteRequest(
            @Url dynamicUrl: String,
            @Body body: RequestBody?
        )
    }
}
