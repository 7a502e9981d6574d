package com.telmerio.android.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Network layer objects serialized to and from network JSON.
 * */

// Request body objects

data class AdobeLoginBodyDTO(
    @SerializedName("requestor")
    var requestor: String
)
