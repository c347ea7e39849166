package com.galrelor.android.api.identity.model

import com.google.gson.annotations.SerializedName

/** The link of an identity to its client at one site, as the legacy gateway confirms it. */
data class PutBusinessLinkResponse(
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("clientId") val clientId: String? = null,
    @SerializedName("siteId") val siteId: String? = null,
)
