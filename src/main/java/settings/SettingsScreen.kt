/*
 * Closed set of singleton destinations within settings: account, about, feedback, temperature and
 * cable login.
 */
package settings

sealed class SettingsScreen{
    object AccountScreen : SettingsScreen()
    object AboutScreen : SettingsScreen()
    object FeedbackScreen : SettingsScreen()
    object TemperatureScreen : SettingsScreen()
    object CableLoginScreen : SettingsScreen()
}
