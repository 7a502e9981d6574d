/*
 * Declares suspending deletion of a user, identified by id.
 */
package app.user.api

interface UserRepository {
    suspend fun deleteUser(id: String)
}
