/*
 * The item list is nullable, so callers must handle a null list.
 */
package com.telmerio.android.common.model.onboarding

data class OnboardingResponse(val items: List<OnboardingItem>?)
