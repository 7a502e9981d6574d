/*
 * Wraps one name string as a value-compared data class.
 */
package com.telmerio.android.common.model.flagmanager

data class SkipAdLabel(val name: String)
