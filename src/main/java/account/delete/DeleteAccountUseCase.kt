/*
 * Deletes the account by tracking an analytics event, asking the user repository to delete the
 * profile id, then clearing local user data.
 */
package account.delete

import analytics3.PlaybackEventListener
import com.telmerio.android.common.model.account.User
import app.user.api.UserRepository

class DeleteAccountUseCase(
    private val userService: UserRepository,
    private val analyticsService: PlaybackEventListener,
    private val userData: User
) {

    /**
     * If deleteUser throws, the local user data is not cleared.
     */
    suspend operator fun invoke() {
        //log the event
        analyticsService.trackEvent("Confirm Delete Account Btn Clicked")

        //call the api
        userService.deleteUser(userData.profileUserId)
        //clear local data
        userData.clearLocalUserData()

    }

}
