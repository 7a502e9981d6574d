/*
 * Request body that carries only a LocationInfoDTO under the geo key.
 */
package com.telmerio.android.data.dto.user

import com.telmerio.android.data.dto.location.LocationInfoDTO

data class CredentialsBodyDTO (
    val geo: LocationInfoDTO
)
