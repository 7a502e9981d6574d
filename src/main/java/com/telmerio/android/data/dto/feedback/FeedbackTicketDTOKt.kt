/*
 * The JvmName sets the Java class name; the converter copies qr into a FeedbackTicket.
 */
@file:JvmName("FeedbackTicketDTOKt")

package com.telmerio.android.data.dto.feedback

import app.model.FeedbackTicket

fun FeedbackTicketDTO.toFeedbackTicket() : FeedbackTicket = FeedbackTicket(qr)
