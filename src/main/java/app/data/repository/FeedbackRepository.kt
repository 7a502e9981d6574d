/*
 * Builds a support ticket from the user's profile, the device model passed in and the OS version
 * from DeviceInfo. It submits the ticket through FeedbackService and converts the returned DTO
 * into a FeedbackTicket. authorizeDevice is the only entry point, and buildTicket feeds it.
 */
package app.data.repository

import app.api.FeedbackService
import app.api.IntercomService
import app.model.FeedbackTicket
import app.model.User
import auth.DeviceAuthorizer
import com.telmerio.android.data.dto.feedback.DeviceDTO
import com.telmerio.android.data.dto.feedback.RequesterDTO
import com.telmerio.android.data.dto.feedback.TicketDTO
import com.telmerio.android.data.dto.feedback.TicketDataDTO
import com.telmerio.android.data.dto.feedback.toFeedbackTicket
import device.DeviceInfo

class FeedbackRepository(
    private val service: FeedbackService,
    private val intercomService: IntercomService,
    private val deviceTypeChecker: DeviceInfo
) : DeviceAuthorizer {

    /**
     * Creates [TicketDTO]
     */
    private fun buildTicket(deviceType: String, user: User): TicketDTO {
        // When profileEmail is null, a fixed anonymous address is sent instead.
        val requester = RequesterDTO(
            email = user.profileEmail ?: "anonymous@anonymous.com",
            id = user.profileUserId
        )

        // The model comes from the caller's deviceType argument, not from DeviceInfo. Only the OS
        // version is read from DeviceInfo.
        val device = DeviceDTO(
            model = deviceType,
            osVersion = deviceTypeChecker.getOsVersion(),
            id = user.deviceId
        )

        return TicketDTO(
            ticket = TicketDataDTO(requester, device)
        )
    }

    override suspend fun authorizeDevice(deviceType: String, user: User): FeedbackTicket {
        val ticket = buildTicket(deviceType, user)
        val ticketDto = service.submitFeedback(ticket)

        // The with block returns its receiver unchanged, so the result is exactly
        // toFeedbackTicket() of the service response.
        return with(ticketDto.toFeedbackTicket()) {
            this
        }
    }

    companion object
}
