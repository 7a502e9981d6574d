/*
 * Builds a device description string, reads the current auth state, and hands both to the device
 * authorizer, returning its ticket.
 */
package app.domain2

import android.util.Log
import app.model.DeviceData
import app.model.FeedbackTicket
import auth.DeviceAuthorizer
import auth.StreamsApi

class SendFeedbackUseCase(
    private val feedbackRepository: DeviceAuthorizer,
    private val getTVDeviceModelUseCase: DeviceInfoFormatter,
    private val userRepository: StreamsApi
) {
    suspend fun send(deviceData: DeviceData): FeedbackTicket {
        // If formatting throws, a warning is logged and an empty string is used, so sending still
        // goes ahead.
        val modelString = try { getTVDeviceModelUseCase.formatDeviceInfo(deviceData) } catch (e: Exception) {
            Log.w("SendFeedbackUseCase", e.message ?: "")
            "" }
        val userState = userRepository.getAuthState()
        return feedbackRepository.authorizeDevice(modelString, userState)
    }

    companion object
}
