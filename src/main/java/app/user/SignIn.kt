/*
 * Holds the sign-in token, the user type and the new-user flag together.
 */
package app.user

data class SignIn(
    val hsToken: String,
    val userType: String,
    val isNewUser: Boolean,
)
