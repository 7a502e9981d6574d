package com.telmerio.android.common.model.account

import fb.c_2

data class Subscription(
    val mExpiryDate: String,
    val mType: Subscription.Type?,
    val mDisplayMessage: String = "",
    val mDisplayLink: String?,
    val mIsCurrentSubscriber: Boolean,
    val mStatus: String,
    val mPrice: String,
) {
    /**
     * Each constant is tagged with the string name it maps to.
     */
    enum class Type {
        @c_2("braintree")
        BRAINTREE,

        @c_2("googlePlay")
        GOOGLE_PLAY,

        @c_2("apple")
        APPLE,

        @c_2("roku")
        ROKU,
    }

    /**
     * Returns false when mType is null.
     */
    fun isGooglePlaySubscription() = mType == Type.GOOGLE_PLAY
}
