/*
 * Immutable snapshot of the settings screen's values; defaults give auto full screen OPTION_1,
 * temperature true, autoplay off, logged out.
 */
package com.telmerio.android.tv.ui.settings

import settings.SettingsEntry
import settings2.Option

data class SettingsState(
    val autoFullScreenValue: Option = Option.OPTION_1,
    val temperatureValue: Boolean = true,
    val autoPlayValue: Boolean = false,
    val settingsDialog: SettingsEntry = SettingsEntry.ClickEntry,
    val liveTvLoggedIn: Boolean = false
)
