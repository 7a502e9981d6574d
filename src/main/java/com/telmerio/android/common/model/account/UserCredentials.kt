package com.telmerio.android.common.model.account

object UserCredentials {
    /**
     * Matches the c_2 name on SocialSingleSignOnBody.pushToken.
     */
    const val PUSH_TOKEN = "androidPushToken"
    const val ONLY_BACKGROUND = "onlyBackground"
}
