/*
 * Carries only a topic tag.
 */
package com.telmerio.android.data.dto.auth

import com.telmerio.android.common.model.content.Topic

data class TopicDTO(
  val tag: String?
){
  /**
   * Copies the tag into a new Topic; favorite and muted come from the arguments, false by default.
   */
  fun toTopic(favorite: Boolean = false, muted: Boolean = false): Topic {
    val topic = Topic()
    topic.tag = tag
    topic.setFavorite(favorite)
    topic.setMuted(muted)
    return topic
  }
}
