/*
 * Maps a nullable inbox message payload onto the non-null InboxMessage model.
 */
package com.telmerio.android.data.dto.auth

import com.telmerio.android.common.model.inbox.InboxMessage
import java.util.Date

data class InboxMessageDTO(
  val id           : String?,
  val message      : String?,
  val thumbnail    : String?,
  val action       : String?,
  val secondaryText: String?,
  val createdAt    : Date?
){
  /**
   * A null string becomes empty, and a null createdAt becomes the current time from Date(), so a
   * missing timestamp reads as the moment of conversion.
   */
  fun toInboxMessage(): InboxMessage {
    return InboxMessage(
      this.id ?: "",
      this.message ?: "",
      this.thumbnail ?: "",
      this.action ?: "",
      this.secondaryText ?: "",
      this.createdAt ?: Date()
    )
  }
}
