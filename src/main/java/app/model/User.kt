/*
 * Holds a user's profile id and device id; the email, name and subscription state may be null.
 */
package app.model

data class User(
    val profileUserId: String,
    val deviceId : String,
    val profileEmail : String?,
    val profileName : String?,
    val subscriptionActive : Boolean?,
)
