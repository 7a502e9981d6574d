/*
 * Declares Retrofit calls for the current user's profile and for sign-up. getUserMe sends fields,
 * timezone and features as query strings, and signUp posts a SignInRequestDTO body with
 * defaultCategories as a query value.
 */
package app.api

import com.telmerio.android.data.dto.auth.SignInRequestDTO
import com.telmerio.android.data.dto.auth.SignInResponseDTO
import com.telmerio.android.data.dto.auth.UserMeResponseDTO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserService {

    @GET("v1/user/me")
    suspend fun getUserMe(
        @Query("fields") fields: String,
        @Query("timezoneId") timezoneId: String,
        @Query("features") features: String,
    ): UserMeResponseDTO

    @POST("v1/signup")
    suspend fun signUp(
        @Query("defaultCategories") defaultCategories: String,
        @Body request: SignInRequestDTO,
    ): SignInResponseDTO
}
