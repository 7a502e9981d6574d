package com.telmerio.android.tv.ui.dialogs.responses

import com.google.gson.annotations.SerializedName

/**
 * POJO class that maps to the JSON response from the initial request for the user code.
 */
data class FireTvGoogleSignOnUserCode(
    @SerializedName("device_code")
    val deviceCode: String,
    @SerializedName("user_code")
    val userCode: String,
    @SerializedName("verification_url")
    val verificationUrl: String
) {

    /**
     * Holds seconds as received in JSON. The getters scale by 1000, so 1800 becomes 1,800,000 ms.
     */
    @SerializedName("expires_in")
    private var mExpiresIn: Int = 0
    /**
     * Stays 0 unless set, which gives a polling interval of 0 ms.
     */
    @SerializedName("interval")
    private var mInterval: Int = 0

    /**
     * The number of milliseconds until the device code expires.
     *
     * @return expresses in milliseconds.
     */
    fun getExpiresIn(): Long {
        return (mExpiresIn * 1000).toLong()
    }

    /**
     * The number of milliseconds between requests for token polling.
     */
    fun getInterval(): Long {
        return (mInterval * 1000).toLong()
    }
}
