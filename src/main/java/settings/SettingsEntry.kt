/*
 * Closed set of singleton settings entry kinds; a when over them needs no else branch.
 */
package settings

sealed class SettingsEntry{
    object ToggleEntry : SettingsEntry()
    object ClickEntry: SettingsEntry()
    object LinkEntry: SettingsEntry()
    object LoginEntry: SettingsEntry()
    object DialogEntry: SettingsEntry()
    object NavigationEntry: SettingsEntry()
}
