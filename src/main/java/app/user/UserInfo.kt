package app.user

import app.featureflags.FeatureFlag
import app.model.Channel

/**
 *
 * Data class holding information about a User object
 */
data class UserInfo(val featureFlag: FeatureFlag, val channels: List<Channel>)
