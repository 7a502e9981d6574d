/*
 * A suspending call that authorizes a device for a user and returns a FeedbackTicket.
 */
package auth

import app.model.FeedbackTicket
import app.model.User

interface DeviceAuthorizer { suspend fun authorizeDevice(deviceId: String, user: User): FeedbackTicket }
