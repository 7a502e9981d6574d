/*
 * OkHttp interceptor that copies each outgoing request with added device, client and Authorization
 * headers, passes the header text to logHeaders, then forwards the copy down the chain. Header
 * values are read from DeviceInfo, AppContext and ApiClient on every call, so they follow the
 * current state.
 */
package app.network2

import app.api2.ApiClient
import app.device.DeviceInfo
import device.AppContext
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = buildRequest(chain.request())
        logHeaders("Headers: ${request.headers}")
        // Call the API and return the response
        return chain.proceed(request)
    }

    private fun buildRequest(request: Request): Request {
        val additionalHeaders = mutableMapOf<String, String>().apply {
            // -- Device Info and client information
            put("Accept", "application/json")
            put("hs-device-info", DeviceInfo.getDeviceInfoJson())
            // A null source skips its header entirely rather than sending an empty value.
            DeviceInfo.osName?.let { put("hs-client-os", it) }
            DeviceInfo.userAgent?.let { put("User-Agent", it) }
            AppContext.clientVersion()?.let { put("hs-client-version", it) }

            // -- setup Auth Header
            ApiClient.getAuthHeader()?.let { put("Authorization", it) }
        }
        // -- Build the request with the additional headers.
        return request.newBuilder().apply {
            // addHeader appends rather than replaces, so a request that already has Accept ends up
            // with both values.
            additionalHeaders.onEach {
                addHeader(it.key, it.value)
            }
        }.build()
    }

    private fun logHeaders(message: String) {
        AppContext.isDebugLevel()
    }
}
