package com.telmerio.android.data.dto.auth

import fb.c_2

/**
 * All three fields are non-nullable, unlike most request fields.
 */
data class SignInResponseDTO(

  @c_2("access_token")
  val hsToken       : String,

  @c_2("user_type")
  val userType      : String,

  @c_2("isNewUser")
  val isNewUser     : Boolean
)
