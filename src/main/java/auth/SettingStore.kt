/*
 * Suspends while saving a single string setting value.
 */
package auth

interface SettingStore { suspend fun saveSetting(value: String) }
