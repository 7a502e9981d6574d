/*
 * Maps the Gson-parsed sign-in response into the app's SignIn model.
 */
package com.telmerio.android.data.dto.signin

import com.google.gson.annotations.SerializedName
import app.user.SignIn

data class SignInDTO(
    @SerializedName("access_token")
    val hsToken: String,
    @SerializedName("user_type")
    val userType: String,
    @SerializedName("isNewUser")
    val isNewUser: Boolean
) {
    fun toSignIn(): SignIn {
        // Arguments are positional, so SignIn's parameter order must stay token, user type,
        // new-user flag.
        return SignIn(hsToken, userType, isNewUser)
    }
}
