/*
 * Builds an OkHttp GET request for a tracking URL. It adds a JSON Accept header and a device-info
 * header, and adds OS, user-agent and version headers when they are known. An Authorization header
 * is added only when the URL contains the API endpoint returned for 0.
 */
package ads.tracking

import app.api2.ApiClient
import app.device.DeviceInfo
import device.AppContext
import okhttp3.Request

internal class TrackingRequestBuilder(private val trackingUrl: String) {

    /**
     * The URL is parsed here at construction, so an invalid URL throws IllegalArgumentException
     * from the constructor, which TrackingUrlProcessor catches.
     */
    private val requestBuilder: Request.Builder = Request.Builder().url(trackingUrl)

    private fun addHeaders() {
        requestBuilder.addHeader("Accept", "application/json").addHeader("hs-device-info", DeviceInfo.getDeviceInfoJson())

        DeviceInfo.osName?.let { requestBuilder.addHeader("hs-client-os", it) }

        DeviceInfo.userAgent?.let { requestBuilder.addHeader("User-Agent", it) }

        AppContext.getVersionName()?.let { requestBuilder.addHeader("hs-client-version", it) }

        if (needsAuthorization()) {
            ApiClient.getAuthHeader()?.let { requestBuilder.addHeader("Authorization", it) }
        }
    }

    private fun needsAuthorization(): Boolean =
        trackingUrl.contains(ApiClient.getEndpointFor(0))

    /**
     * Headers are added on each call, so calling build twice on one instance adds every header a
     * second time.
     */
    fun build(): Request {
        addHeaders()
        return requestBuilder.build()
    }
}
