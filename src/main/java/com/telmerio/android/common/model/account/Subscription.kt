/*
 * Gson-mapped subscription record; Type constants are matched from the JSON strings in their
 * SerializedName annotations.
 */
package com.telmerio.android.common.model.account

import com.google.gson.annotations.SerializedName

data class Subscription(
    val mExpiryDate: String,
    val mType: Subscription.Type?,
    val mDisplayMessage: String = "",
    val mDisplayLink: String?,
    val mIsCurrentSubscriber: Boolean,
    val mStatus: String,
    val mPrice: String,
) {
    enum class Type {
        @SerializedName("braintree")
        BRAINTREE,

        @SerializedName("googlePlay")
        GOOGLE_PLAY,

        @SerializedName("apple")
        APPLE,

        @SerializedName("roku")
        ROKU,
    }

    /**
     * False when mType is null, which Gson produces for a missing or unrecognised type string.
     */
    fun isGooglePlaySubscription() = mType == Type.GOOGLE_PLAY
}
