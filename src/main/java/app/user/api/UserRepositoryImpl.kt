/*
 * Deletes a user by forwarding the id to a Retrofit DELETE on v1/user/{id}. A non-success response
 * is thrown as an exception from the suspend call.
 */
package app.user.api

import retrofit2.http.DELETE
import retrofit2.http.Path

class UserRepositoryImpl(
    private val serviceAPI: UserService
) : UserRepository {

    override suspend fun deleteUser(id: String) {
        serviceAPI.deleteUser(id)
    }

    interface UserService {
        @DELETE("v1/user/{id}")
        suspend fun deleteUser(@Path("id") id: String)
    }

    companion object
}
