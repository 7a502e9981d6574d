package app.domain2

import com.telmerio.android.common.model.account.User

class ClearHsTokenUseCase(
    private val userLegacyRepo: User
) {

    /**
     * Forgets the stored token, so the next start signs the device up again.
     */
    suspend operator fun invoke() {
        userLegacyRepo.clearHsToken()
    }
}
