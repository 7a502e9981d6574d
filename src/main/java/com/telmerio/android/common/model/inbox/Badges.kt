/*
 * Carries one inbox count as a value-compared data class.
 */
package com.telmerio.android.common.model.inbox

data class Badges(val inbox: Int)
