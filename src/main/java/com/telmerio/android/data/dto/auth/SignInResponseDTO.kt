/*
 * Sign-in response for Gson: access_token is read into hsToken, alongside user_type and isNewUser.
 */
package com.telmerio.android.data.dto.auth

import com.google.gson.annotations.SerializedName

data class SignInResponseDTO(

  @SerializedName("access_token")
  val hsToken       : String,

  @SerializedName("user_type")
  val userType      : String,

  @SerializedName("isNewUser")
  val isNewUser     : Boolean
)
