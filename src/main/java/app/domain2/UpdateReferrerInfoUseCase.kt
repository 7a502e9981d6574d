package app.domain2

import com.telmerio.android.common.model.account.User

class UpdateReferrerInfoUseCase(
    private val userLegacyRepo: User
) {

    /**
     * Keeps the first video's link as the referrer when it carries campaign ("utm_") parameters
     * and none is stored yet.
     */
    suspend operator fun invoke(firstVideo: String) {
        userLegacyRepo.updateReferrerInfoIfNotSet(firstVideo)
    }
}
