/*
 * Turns a source payload into the Source model.
 */
package com.telmerio.android.data.dto.auth

import com.telmerio.android.common.model.content.Source

data class SourceDTO(
  val name: String?,
  val tag: String?,
  val title: String?,
  val thumbnail: String?
) {
  /**
   * The payload has no favorite or muted flag, so callers pass them in; both default to false.
   */
  fun toSource(favorite: Boolean = false, muted: Boolean = false): Source {
    val source = Source()
    source.name = name
    source.tag = tag
    source.title = title
    source.thumbnail = thumbnail
    source.setFavorite(favorite)
    source.setMuted(muted)

    return source
  }
}
