/*
 * Gson-mapped response carrying the user and device codes, verification URL and QR code, plus the
 * interval and expiry values as sent.
 */
package com.telmerio.android.common.model.onboarding

import com.google.gson.annotations.SerializedName

data class PhoneAuthResponse(
    @SerializedName("user_code") val userCode: String,
    @SerializedName("device_code") val deviceCode: String,
    @SerializedName("verification_url") val verificationURL: String,
    val interval: Int,
    @SerializedName("expires_in") val expiresIn: Int,
    @SerializedName("qrcode") val qrCode: String
)
