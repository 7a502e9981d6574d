/*
 * Pairs each user data key with its string label. Each label is the constant name in camelCase,
 * except INBOX_BADGES, whose label contains a comma.
 */
package app.user

enum class UserDataKey(val label: String) {
    HS_CHANNELS("hsChannels"),
    ONBOARDING_CATEGORIES("onboardingCategories"),
    HEADLINE_CATEGORIES("headlineCategories"),
    LOCATION("location"),
    PUSH_SETTINGS("pushSettings"),
    AB_FLAGS("abFlags"),
    PROFILE("profile"),
    SUBSCRIPTION("subscription"),
    INBOX_BADGES("inbox,badges"),
    TOPICS("topics"),
    CHANNELS("channels"),
    CREATED_AT("createdAt"),
    TEMPERATURE_UNIT("temperatureUnit"),
    STREAMS_AUTH("streamsAuth");

    companion object {}
}
