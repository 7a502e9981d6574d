/*
 * Receives the HTTP responses of tracking requests and routes each JSON body by its content. A
 * body with an "ads" key is parsed into an ad response; its ads are appended to the shared AdQueue
 * and passed to the ads listener. A body with an "actions" key yields action URLs for the URL
 * listener. Each parse builds a Gson with PropertyNameMapper as the field naming strategy, and
 * malformed JSON becomes null, so no listener is called.
 */
package ads.tracking

import app.network2.PropertyNameMapper
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.telmerio.android.common.model.ads.AdQueue
import com.telmerio.android.common.model.timedevents.AdResponse
import com.telmerio.android.common.model.timedevents.TimedActionResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

internal class AdResponseCallback(
    private val actionsListener: StreamTrackingManager.UrlCallback?,
    private val adsListener: StreamTrackingManager.AdsCallback?
) : Callback {

    companion object

    private fun handleAdResponse(result: String) {
        // Ads go into AdQueue before the listener is told, so a listener that reads the queue
        // already finds them.
        val adResponse = parseAdResponse(result) ?: return
        AdQueue.getInstance().addAds(adResponse.adList)
        adsListener?.onAds(adResponse.adList)
    }

    private fun handleActionResponse(result: String) {
        val actionResponse = parseActionResponse(result)
        // A failed parse and a response without an actions list both end here, without calling the
        // listener.
        val urls = actionResponse?.actions ?: return
        actionsListener?.onUrls(urls)
    }

    private fun parseAdResponse(result: String): AdResponse? {
        val builder = GsonBuilder()
        builder.setFieldNamingStrategy(PropertyNameMapper())
        val gson = builder.create()
        // Only JsonSyntaxException is caught, and it becomes null, which the caller treats as
        // nothing to do.
        try {
            return gson.fromJson(result, AdResponse::class.java)
        } catch (ignored: JsonSyntaxException) {
            return null
        }

    }


    private fun parseActionResponse(result: String): TimedActionResponse? {
        val builder = GsonBuilder()
        builder.setFieldNamingStrategy(PropertyNameMapper())
        val gson = builder.create()
        try {
            return gson.fromJson(result, TimedActionResponse::class.java)
        } catch (e: JsonSyntaxException) {
            return null
        }

    }

    override fun onResponse(call: Call, response: Response) {
        response.use {
            // response.use closes the response on every path, including this early return when
            // there is no body.
            val responseBody = response.body ?: return
            val result = responseBody.string() ?: return
            // This is a plain substring test on the raw text, and "ads" is checked first: a body
            // holding both "ads": and "actions": is handled only as an ad response, and text with
            // neither is dropped.
            when {
                result.contains("\"ads\":") -> handleAdResponse(result)
                result.contains("\"actions\":") -> handleActionResponse(result)
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
    }
}
