/*
 * Reads the remote logging settings from the feature flag store and reconfigures AppLogger on each
 * configure() call. When remote logging is enabled, logs go to an in-memory cache and an S3
 * emitter, using the flag's level (INFO if unset), tag filter and cache size. Otherwise a no-op
 * cache and emitter are installed with INFO level, an empty tag filter and size 0. The logger's
 * enabled switch follows logToConsole or a debug build.
 */
package app.flags

import android.util.Log
import app.logging.AppLogger
import app.logging.InMemoryLogCache
import app.logging.NoOpLogEmitter
import app.logging.S3LogEmitter
import app.playback2.FeatureFlagsStore
import app.service.S3UploadService
import com.telmerio.android.common.model.flagmanager.FeatureFlags
import com.telmerio.android.common.model.logging.LogLevel
import com.telmerio.android.common.model.logging.NoOpLogCache
import device.AppContext

/**
 * Configures [AppLogger] from remote feature flags.
 */
class LogConfigurator(
  private val repository: FeatureFlagsStore,
) {

  companion object

  private val flags: FeatureFlags?
    get() = repository.featureFlags

  fun configure() {
    val remoteLogging = flags?.remoteLogging
    Log.d("ConfigureHSLog", "Configuring HSLog: $remoteLogging")
    // A null flag set, a missing remoteLogging entry or enabled=false all take the no-op branch.
    if (remoteLogging?.enabled == true) {
      AppLogger.configure(
        logCache = InMemoryLogCache(),
        logEmitter = S3LogEmitter(S3UploadService()),
        minimumLogLevel = remoteLogging.level ?: LogLevel.INFO,
        tagRegex = remoteLogging.tagRegex,
        cacheSize = remoteLogging.cacheSize,
        enabled = remoteLogging.logToConsole || isDebugBuild
      )
    } else {
      AppLogger.configure(
        logCache = NoOpLogCache(),
        logEmitter = NoOpLogEmitter(),
        minimumLogLevel = LogLevel.INFO,
        tagRegex = "",
        cacheSize = 0,
        enabled = isDebugBuild
      )
    }
  }

  private val isDebugBuild get() = AppContext.isDebug()
}
