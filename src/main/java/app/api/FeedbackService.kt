/*
 * Declares the Retrofit endpoint that posts a feedback ticket and returns the resulting ticket.
 */
package app.api

import com.telmerio.android.data.dto.feedback.FeedbackTicketDTO
import com.telmerio.android.data.dto.feedback.TicketDTO
import retrofit2.http.Body
import retrofit2.http.POST

interface FeedbackService {

    @POST("v1/feedback")
    suspend fun submitFeedback(@Body ticket: TicketDTO): FeedbackTicketDTO
}
