package com.galrelor.domain

import com.galrelor.connect.utils.EndpointStore

/** The form of a refresh-token grant. */
class RefreshTokenModel @JvmOverloads constructor(
    val refresh_token: String,
    val scope: String = EndpointStore.getEndpoint().authScope,
    val grant_type: String = "refresh_token",
)
