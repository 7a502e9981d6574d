/*
 * Sends tracking pings. track replaces bracketed macros in a URL with values from the custom map,
 * falling back to the device map, then builds the request with TrackingRequestBuilder. The request
 * is enqueued on the client from UnsafeClientFactory, and responses go to the AdResponseCallback
 * set through setCallback. Until a callback is set, a URL is expanded and built but never sent.
 */
package ads.tracking

import android.net.Uri
import android.util.Log
import app.api2.UnsafeClientFactory
import okhttp3.Request
import java.util.regex.Matcher
import java.util.regex.Pattern

internal class TrackingUrlProcessor(private val customMacros: Map<String, String>?,
                                    private val deviceMacroMap: Map<String, String>) {

    companion object {
        private val TAG = StreamTrackingManager::class.java.simpleName
    }

    private var callback: AdResponseCallback? = null

    private fun logTrackingUrl(message: String) {
    }

    private fun logMacro(macro: String, value: String) {
        if (macro == "[HS_URL]") {
            logTrackingUrl("Tracking $macro: $value")
        }
    }

    private fun logTrackingRequest(trackingUrl: String) {
    }

    private fun fireUrl(trackingUrl: String) {
        logTrackingRequest(trackingUrl)
        // A URL that OkHttp cannot parse ends the ping here, after its stack trace is logged.
        val request: Request = try {
            TrackingRequestBuilder(trackingUrl).build()
        } catch (ie: IllegalArgumentException) {
            Log.e(TAG, Log.getStackTraceString(ie))
            return
        }
        callback?.run {
            UnsafeClientFactory.getInstance().unsafeClient.newCall(request).enqueue(this)
        }
    }

    private fun expandMacros(trackingUrl: String): String {
        var expandedUrl = trackingUrl
        // Matches only uppercase letters and underscores inside square brackets, so a token such
        // as [ad1] is left in the URL.
        val p: Pattern = Pattern.compile("\\[[A-Z_]+\\]")
        val m: Matcher = p.matcher(expandedUrl)

        while (m.find()) {
            val macro: String = m.group()
            val replaceValue = when {
                // A custom value overrides the device value for the same macro, and a macro found
                // in neither map stays in the URL.
                customMacros?.containsKey(macro) == true -> customMacros[macro]
                else -> deviceMacroMap[macro]
            } ?: continue
            logMacro(macro, replaceValue)
            // An empty value is skipped, so the macro text remains instead of being replaced with
            // nothing.
            if (replaceValue.isEmpty()) {
                continue
            }
            // Uri.encode percent-encodes the value; for example "a b/c" becomes "a%20b%2Fc".
            val encodedValue = if (macro != "[HS_API]") {
                // Only encode non-API URL values
                Uri.encode(replaceValue)
            } else {
                replaceValue
            }
            // replace swaps every occurrence at once; the matcher still scans the unchanged
            // original, so finding a repeated macro again changes nothing further.
            expandedUrl = expandedUrl.replace(macro, encodedValue)
        }
        return expandedUrl
    }

    fun track(url: String) = fireUrl(expandMacros(url))

    fun setCallback(callback: AdResponseCallback?) {
        this.callback = callback
    }
}
