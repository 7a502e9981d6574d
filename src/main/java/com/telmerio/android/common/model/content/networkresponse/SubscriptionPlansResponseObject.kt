/*
 * Wraps the list of subscription plans from a plans response.
 */
package com.telmerio.android.common.model.content.networkresponse

import com.telmerio.android.common.model.subscription.SubscriptionPlan

data class SubscriptionPlansResponseObject(
        val mPlans: List<SubscriptionPlan>
)
