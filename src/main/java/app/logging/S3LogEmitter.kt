/*
 * Ships a batch of logs to storage in two asynchronous steps. emit starts a coroutine on the IO
 * dispatcher that asks the upload service for a JSON upload URL. uploadLogs then wraps the batch's
 * user, device and client fields, plus the current time, in a context object. It converts each log
 * with toLogEntries and posts the result to that URL. A failure at either step is only written to
 * Logcat, and the caller is never told of it.
 */
package app.logging

import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.telmerio.android.common.model.logging.LogSet
import app.model.Result
import app.service.S3UploadService
import device.AppContext
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class S3LogEmitter(private val s3UploadService: S3UploadService): LogEmitter {
    /**
     * The scope is built once per emitter and shared by every emit call; each call launches its
     * own job, so several batches may be uploading at the same time.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun emit(logSet: LogSet) {
        logDebug("Getting S3 url")
        // emit returns at once; the URL fetch and the upload run later on the IO pool.
        scope.launch {
            val urlResult = s3UploadService.getS3LogURL("json")
            when(urlResult) {
                is Result.Success -> {
                    val url = urlResult.data.uploadUrl
                    logDebug("Got S3 url: $url")
                    uploadLogs(url, logSet)
                }
                is Result.Error -> logError("Failed to fetch S3 url", urlResult.exception)
            }
        }
    }

    private fun logDebug(message: String) {
        if(AppContext.isDebug())
            Log.d("S3LogEmitter", message)
    }

    private fun logError(message: String, throwable: Throwable?) {
        Log.e("S3LogEmitter", message, throwable)
    }

    /**
     * Null entries are reported and dropped, so the array can be shorter than the input; for
     * example, three logs with one null give two entries.
     */
    private fun toLogEntries(logs: Array<out com.telmerio.android.common.model.logging.Log?>): JsonArray {
        val arr = JsonArray()

        for(log in logs) {
            if(log == null) {
                logError("Null Log?", null)
                continue
            }

            val logEntry = JsonObject()
            logEntry.addProperty("tag", log.tag)
            logEntry.addProperty("level", log.level.name)
            logEntry.addProperty("msg", log.message)
            logEntry.addProperty("t", log.timestamp)

            // err and stack are added only when a throwable is attached; otherwise the entry
            // carries just tag, level, msg and t.
            log.throwable?.let {
                logEntry.addProperty("err", it.message)
                logEntry.addProperty("stack", it.stackTraceToString())
            }

            arr.add(logEntry)
        }

        return arr
    }

    private suspend fun uploadLogs(url: String, logSet: LogSet) {
        val context = JsonObject()
        context.addProperty("user_id", logSet.userId)
        context.addProperty("device_id", logSet.deviceId)
        context.addProperty("client_os", logSet.clientOs)
        context.addProperty("client_version", logSet.clientVersion)
        // This t is the time the payload is built, while each entry's t is that log's own
        // timestamp.
        context.addProperty("t", Date().time)

        val data = JsonObject()
        data.add("context", context)
        data.add("logs", toLogEntries(logSet.logs))

        val uploadResult = s3UploadService.uploadJsonLogsToS3(url, data)
        when(uploadResult) {
            is Result.Success -> logDebug("Logs uploaded to S3")
            is Result.Error -> logError("Failed to upload logs to s3", uploadResult.exception)
        }
    }
}
