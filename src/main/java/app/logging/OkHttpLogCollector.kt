/*
 * Forwards each OkHttp logging-interceptor message to AppLogger.info under one fixed tag.
 */
package app.logging

import okhttp3.logging.HttpLoggingInterceptor

class OkHttpLogCollector : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        AppLogger.info("OkHttpLogCollector", message)
    }
}
