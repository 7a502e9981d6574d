/*
 * Enumerates attribute keys, each carrying a fixed string label to use as the key instead of the
 * constant's name.
 */
package analytics

/**
 * Labels of the attributes
 */
enum class AnalyticsParam( val label: String) {
    COUNT ("count"),
    MESSAGE ("message"),
    CODE ("code"),
    CONTEXT ("context"),
    ACTION("action"),
    /**
     * This label uses a space rather than an underscore, so it differs from the constant name
     * beyond case.
     */
    PLAYLIST_ID("playlist id"),
    PARAM1 ("param1"),
    DEBOUNCE_TYPE ("debounce_type"),
    IS_QUEUE_CLOSED ("is_queue_closed"),
    HAS_PROCESSED_ON_CREATE_INTENT ("has_processed_on_create_intent"),
    SERVER_CATEGORY("server category"),
    APP_START_CONTEXT("app start context"),
    USER_TYPE("user type"),
    IS_NEW_USER("is new user"),
    SETTING("Setting");
}
