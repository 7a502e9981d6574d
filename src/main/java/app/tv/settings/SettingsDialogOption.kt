/*
 * Pairs an option's display title with the value it selects.
 */
package app.tv.settings

data class SettingsDialogOption<T>(
    val title: String,
    val value: T
)
