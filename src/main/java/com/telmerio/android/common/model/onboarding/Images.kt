/*
 * Holds three optional image strings, and any of them may be null.
 */
package com.telmerio.android.common.model.onboarding

data class Images(
    val solid: String?,
    val transparent: String?,
    val simple: String?
)
