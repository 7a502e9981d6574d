package com.telmerio.android.common.model.account

object UserCredentials {
    /**
     * Matches the SerializedName on SocialSingleSignOnBody.pushToken.
     */
    const val PUSH_TOKEN = "androidPushToken"
    const val ONLY_BACKGROUND = "onlyBackground"
}
