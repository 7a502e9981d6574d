/*
 * Stores stream authorization state and per-key flag, count and integer values, and clears the
 * stream authorizations synchronously.
 */
package auth

import settings2.TvSetting

/**
 * The default methods pass each TvSetting's key on: saveQuality to saveCount, saveLimit to
 * saveValue, and saveEnabled and loadEnabled to the flag methods.
 */
interface StreamAuthStore { fun clearStreamAuth(); suspend fun saveQuality(setting: TvSetting, qualityValue: Int): Int = saveCount(setting.key, qualityValue); suspend fun saveFlag(key: String, value: Boolean); suspend fun saveEnabled(setting: TvSetting, enabled: Boolean) = saveFlag(setting.key, enabled); suspend fun saveCount(key: String, value: Int): Int; suspend fun loadEnabled(setting: TvSetting, defaultValue: Boolean): Boolean = loadFlag(setting.key, defaultValue); suspend fun saveLimit(setting: TvSetting, limitValue: Int) = saveValue(setting.key, limitValue); suspend fun loadFlag(key: String, defaultValue: Boolean): Boolean; suspend fun saveValue(key: String, value: Int) }
