/*
 * Holds a subscription record parsed by Gson and converts it into the app's Subscription model.
 * Each wire type maps to its model counterpart, and null strings are replaced with empty ones.
 */
package com.telmerio.android.data.dto.subscription

import com.google.gson.annotations.SerializedName
import com.telmerio.android.common.model.account.Subscription

data class SubscriptionDTO (
    val expiryDate: String?,
    val type: Type?,
    val displayMessage: String? = "",
    val displayLink: String?,
    val isCurrentSubscriber: Boolean,
    val status: String?,
    val price: String?
) {
    fun isGooglePlaySubscription(): Boolean {
        return type == Type.GOOGLE_PLAY
    }

    /**
     * Null expiryDate, displayMessage, status and price become empty strings. displayLink passes
     * through unchanged, so it may still be null.
     */
    fun toSubscription(): Subscription {
        return Subscription(
            this.expiryDate ?: "",
            when(type) {
                // A missing type stays null in the model.
                null -> null
                Type.BRAINTREE -> Subscription.Type.BRAINTREE
                Type.GOOGLE_PLAY -> Subscription.Type.GOOGLE_PLAY
                Type.APPLE -> Subscription.Type.APPLE
                Type.ROKU -> Subscription.Type.ROKU
            },
            this.displayMessage ?: "",
            this.displayLink,
            this.isCurrentSubscriber,
            this.status ?: "",
            this.price ?: ""
        )
    }

    enum class Type {
        /**
         * Gson matches the JSON strings in SerializedName to these constants.
         */
        @SerializedName("braintree") BRAINTREE,
        @SerializedName("googlePlay") GOOGLE_PLAY,
        @SerializedName("apple") APPLE,
        @SerializedName("roku") ROKU
    }
}
