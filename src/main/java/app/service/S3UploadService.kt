/*
 * Asks the API for an upload URL and PUTs JSON logs to a given URL, wrapping each step in a
 * Result. The two Retrofit clients come from different ApiClientFactory builders and can be
 * replaced through the constructor. A caller can pass the uploadUrl from getS3LogURL into
 * uploadJsonLogsToS3, but nothing here enforces that order.
 */
package app.service

import app.model.Result
import app.network.ApiClientFactory
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

class S3UploadService(
    private val haystackService: Service =  ApiClientFactory.getOrCreateInstance().createRetrofitWithoutCache().create(Service::class.java),
    private val noHeadersService: Service = ApiClientFactory.getOrCreateInstance().createRetrofitWithDefaults().create(Service::class.java)
) {
    interface Service {
        @Headers("Content-type: application/json")
        @PUT
        suspend fun uploadLogs(
            @Url url: String,
            @Body request: JsonObject
        )

        /**
         * The leading slash makes Retrofit resolve this path against the base URL's host root,
         * dropping any path the base URL has.
         */
        @GET("/api/v1/getFileUploadUrl")
        suspend fun getFileUploadUrl(@Query("fileType") documentType: String): S3FileUrlResponse
    }

    data class S3FileUrlResponse(
        @SerializedName("fileUploadUrl") val uploadUrl: String = ""
    ) : Serializable

    /**
     * Any exception, not only network or HTTP ones, becomes Result.Error, so the caller never sees
     * a throw.
     */
    suspend fun getS3LogURL(documentType: String): Result<S3FileUrlResponse> {
        return try {
            val fileUrl = haystackService.getFileUploadUrl(documentType = documentType)
            Result.Success(fileUrl)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    suspend fun uploadJsonLogsToS3(uploadUrl: String, logs: JsonObject): Result<Unit> {
        return try {
            // The full URL passed in replaces the client's base URL for this PUT.
            noHeadersService.uploadLogs(url = uploadUrl, request = logs)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
