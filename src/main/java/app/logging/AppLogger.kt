/*
 * Keeps log entries in a swappable cache when their level and tag pass the filters, and also
 * writes them to Android logcat only while enabled is true. uploadLogs takes a snapshot of the
 * cache, adds user and device fields, and hands the resulting LogSet to the current emitter. The
 * companion holds one lazily created instance that starts with NoOpLogCache, NoOpLogEmitter, DEBUG
 * as the minimum level, a match-all tag filter and logcat off. configure later replaces those
 * fields on that same instance, and the static wrappers always route to it.
 */
package app.logging

import com.telmerio.android.common.model.account.User
import com.telmerio.android.common.model.logging.Log
import com.telmerio.android.common.model.logging.LogCache
import com.telmerio.android.common.model.logging.LogLevel
import com.telmerio.android.common.model.logging.LogSet
import com.telmerio.android.common.model.logging.NoOpLogCache
import app.device.DeviceInfo
import device.AppContext
import java.util.Date

/**
 * The constructor is private and the fields are var, so the only instance is built by the
 * companion and reconfigured in place.
 */
class AppLogger private constructor (
    private val user: User,
    private var logCache: LogCache,
    private var logEmitter: LogEmitter,
    private var minimumLevel: LogLevel,
    private var tagFilter: Regex,
    private var enabled: Boolean,
) {

    private fun logs(): Array<Log> {
        return logCache.getLogs()
    }

    /**
     * The cache is written whether or not enabled is set. The Int returned is logcat's result
     * while enabled and -1 otherwise.
     */
    fun debug(tag: String, message: String, e: Throwable?, timestamp: Long?): Int {
        record(LogLevel.DEBUG, tag, message, e, timestamp)
        return if (enabled) {
            return android.util.Log.d(tag, message, e)
        } else {
            -1
        }
    }

    fun error(tag: String, message: String, e: Throwable? = null, timestamp: Long? = null): Int {
        record(LogLevel.ERROR, tag, message, e, timestamp)
        return if (enabled) {
            android.util.Log.e(tag, message, e)
        } else {
            -1
        }
    }

    fun info(tag: String, message: String, e: Throwable? = null, timestamp: Long? = null): Int {
        record(LogLevel.INFO, tag, message, e, timestamp)
        return if(enabled) {
            android.util.Log.i(tag, message, e)
        } else {
            -1
        }
    }

    /**
     * The LogSet carries whatever the current cache returns at this moment. A null osName is sent
     * as an empty string.
     */
    fun uploadLogs() {
        val logs = logs()
        val logSet = LogSet(user.profileUserId, user.deviceId, DeviceInfo.osName ?: "", AppContext.getAppVersionName(), logs)
        logEmitter.emit(logSet)
    }

    fun warn(tag: String, message: String, e: Throwable? = null, timestamp: Long? = null): Int {
        record(LogLevel.WARN, tag, message, e, timestamp)

        return if (enabled) {
            android.util.Log.w(tag, message, e)
        } else {
            -1
        }
    }

    /**
     * The level passes if it is at or above minimumLevel in LogLevel's ordering. Regex.matches
     * needs the whole tag to match, so the filter "Ok.*" accepts "OkHttpLogCollector" but "Http"
     * does not.
     */
    private fun isLoggable(level: LogLevel, tag: String): Boolean {
        return level >= minimumLevel && tagFilter.matches(tag)
    }

    /**
     * A null timestamp is replaced with the current time in epoch milliseconds from Date().time.
     */
    private fun record(level: LogLevel, tag: String, message: String, e: Throwable?, timestamp: Long?) {
        if (isLoggable(level, tag)) {
            logCache.insertLog(
                Log(
                    level,
                    tag,
                    message,
                    timestamp ?: Date().time,
                    e
                )
            )
        }
    }

    companion object {
        @Volatile
        private var instance: AppLogger? = null

        /**
         * The new cache is assigned before setCacheSize is called, so cacheSize is applied to the
         * new cache and not to the one it replaces.
         */
        fun configure(
            logCache: LogCache,
            logEmitter: LogEmitter,
            minimumLogLevel: LogLevel,
            tagRegex: String,
            cacheSize: Int,
            enabled: Boolean,
        ) {
            val logger = getOrCreateInstance()
            logger.logCache = logCache
            logger.logEmitter = logEmitter
            logger.minimumLevel = minimumLogLevel
            logger.tagFilter = Regex(tagRegex)
            logger.logCache.setCacheSize(cacheSize)
            logger.enabled = enabled
        }

        /**
         * These wrappers drop the Int that the instance methods return.
         */
        fun debug(tag: String, message: String, e: Throwable? = null, timestamp: Long? = null) {
            getOrCreateInstance().debug(tag, message, e, timestamp)
        }

        fun error(tag: String, message: String, e: Throwable? = null, timestamp: Long? = null) {
            getOrCreateInstance().error(tag, message, e, timestamp)
        }

        fun uploadLogs() {
            getOrCreateInstance().uploadLogs()
        }

        /** Logcat only: the remote log has no verbose level. */
        fun verbose(tag: String, message: String) {
            android.util.Log.v(tag, message)
        }

        /**
         * Double-checked locking: read instance once, and only if it is null lock on the
         * companion, re-read it, then create and publish. logger is non-null by the time the !! is
         * reached.
         */
        private fun getOrCreateInstance(): AppLogger {
            var logger = instance
            return run {
                if (logger == null) {
                    synchronized(this) {
                        logger = instance
                        if (logger == null) {
                            logger = AppLogger(
                                User.getInstance(),
                                NoOpLogCache(),
                                NoOpLogEmitter(),
                                LogLevel.DEBUG,
                                Regex(".*"),
                                false
                            )
                            instance = logger
                        }
                    }
                }
                logger
            }!!
        }

        fun info(tag: String, message: String, e: Throwable? = null, timestamp: Long? = null) {
            getOrCreateInstance().info(tag, message, e, timestamp)
        }

        fun warn(tag: String, message: String, e: Throwable? = null, timestamp: Long? = null) {
            getOrCreateInstance().warn(tag, message, e, timestamp)
        }
    }
}
