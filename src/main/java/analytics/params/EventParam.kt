/*
 * Defines analytics parameter keys, each carrying the exact string sent as a parameter name;
 * StartupEventLogger reads label to build its map keys.
 */
package analytics.params

enum class EventParam(private val value: String) {
    VIDEO_URL("URL"),
    IS_FAVORITE("is favorite"),
    PUSH_TYPE("push type"),
    SERVER_CATEGORY("server category"),
    CONTEXT("context"),
    ONBOARDING_SIGNUP_TYPE("Signup Type"),
    ONBOARDING_HAS_EMAIL("Has Email"),
    ORIENTATION("Device Orientation"),
    CHOSEN_CHANNELS("Chosen Channels"),
    COUNT("count"),
    NAME("Name"),
    START_CONTEXT("Start Context"),
    TIME_DIFF("Time diff"),
    TIMESTAMP("Timestamp"),
    RATING_STARS_SELECTED("Rating stars selected"),
    RATING_DIALOG_STAGE("Rating dialog stage"),
    RATING_TIME_SINCE_LAST_ASK("Rating Milliseconds Since Last Ask"),
    DIALOG_TYPE("Dialog type"),
    DISK_SPACE("disk space"),
    CHANNEL_NAME("channel"),
    IS_PREMIUM("is premium"),
    CONTROLLER_INFO_PACKAGE("controller package"),
    TYPE("Type"),
    PARAM1("param1"),
    PARAM2("param2"),
    PARAM3("param3"),
    ID(""),
    DURATION("duration"),
    QUERY("query"),
    COUNTRY("country"),
    CITY("city"),
    TIMEZONE("timezone");

    /**
     * label gives read-only access to the private constructor value; the strings differ in case
     * and spacing, and nothing here normalises them, so each is sent exactly as written.
     */
    val label: String get() = value
}
