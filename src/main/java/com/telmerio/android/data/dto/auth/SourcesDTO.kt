/*
 * Holds the favorite and muted source lists; either may be null.
 */
package com.telmerio.android.data.dto.auth

data class  SourcesDTO(
  val favorites : List<SourceDTO>?,
  val muted     : List<SourceDTO>?
)
