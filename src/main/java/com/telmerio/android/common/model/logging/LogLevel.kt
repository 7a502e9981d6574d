package com.telmerio.android.common.model.logging

/**
 * Remote-log severity; priority rises with severity, from DEBUG at 0 to ERROR at 3 (AppLogger keeps
 * records at or above the configured level). Also the level type of app.featureflags.FeatureFlag.
 */
enum class LogLevel(val priority: Int) { DEBUG(0), INFO(1), WARN(2), ERROR(3) }
