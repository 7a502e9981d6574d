/*
 * Holds one subscription plan, identified by its product id in mSku.
 */
package com.telmerio.android.common.model.subscription

data class SubscriptionPlan(
    val mSku: String
)
