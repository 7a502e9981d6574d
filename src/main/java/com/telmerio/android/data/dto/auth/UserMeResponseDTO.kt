/*
 * Models the current user's response: profile, subscription, feature flags, topic and channel
 * preferences, inbox messages, location, badges and settings, gathered into one object whose parts
 * can each be null.
 */
package com.telmerio.android.data.dto.auth

import com.telmerio.android.common.model.flagmanager.FeatureFlags
import com.telmerio.android.data.dto.channel.ChannelDTO
import com.telmerio.android.data.dto.channel.ChannelSectionDTO
import com.telmerio.android.data.dto.subscription.SubscriptionDTO
import com.telmerio.android.data.dto.user.LocationDTO

/**
 * Every field is nullable, but only subscription has a default, so building an instance in Kotlin
 * needs every other argument passed explicitly.
 */
data class UserMeResponseDTO(
    val headlineCategories: List<String>?,
    val abFlags: List<String>?,
    val location: LocationDTO?,
    val pushSettings: List<String>?,
    val topics: TopicsDTO?,
    val channels: SourcesDTO?,
    val temperatureUnit: String?,
    val badges: BadgesDTO?,
    val inbox: List<InboxMessageDTO>?,
    val onboardCategories: List<ChannelDTO>?,
    val subscription: SubscriptionDTO? = null,
    val features: FeatureFlags?,
    val profile: UserProfileDTO?,
    val hsChannels : List<ChannelSectionDTO>?,
    val streamsAuth: List<String>?
)
