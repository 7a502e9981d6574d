/*
 * Carries a single integer count, read from the key inbox.
 */
package com.telmerio.android.data.dto.auth

data class BadgesDTO (
  val inbox: Int
)
