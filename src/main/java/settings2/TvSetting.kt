/*
 * Names TV settings, each paired with its own string key.
 */
package settings2

enum class TvSetting(val key : String) {
    AUTO_FULLSCREEN("TV_AUTOFS_KEY"),
    AUTO_PLAY("pref_autoplay_tv"),
    TV_TEMPERATURE("TV_TEMPERATURE"),
}
