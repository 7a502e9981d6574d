package com.telmerio.android.common.model.inbox

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class InboxMessage(
    private val _id: String,
    val message: String,
    val thumbnail: String,
    val action: String,
    val secondaryText: String,
    val createdAt: Date
) {
    /**
     * The 'Z' is matched literally, so the time zone is set to UTC explicitly; unparseable text
     * throws ParseException. Locale.US keeps digits ASCII.
     */
    constructor(
        id: String,
        message: String,
        thumbnail: String,
        action: String,
        secondaryText: String,
        createdAt: String
    ) :
            this(
                id,
                message,
                thumbnail,
                action,
                secondaryText,
                SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    Locale.US
                ).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(createdAt) ?: Date()
            )
}
