/*
 * Enumerates the settings items, from auto fullscreen through cable login.
 */
package settings

enum class SettingsItemType {
    AUTO_FULLSCREEN,
    TEMPERATURE,
    MUTED_TOPICS,
    SEND_FEEDBACK,
    ABOUT,
    AUTOPLAY,
    CABLE_LOGIN,
}
