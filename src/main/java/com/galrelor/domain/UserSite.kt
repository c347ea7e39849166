package com.galrelor.domain

import com.google.gson.annotations.SerializedName

/** A site the signed-in user is a client of, with their client id there. */
data class UserSite(
    @SerializedName("id") val id: Long,
    @SerializedName("userId") val userId: Long,
    @SerializedName("siteId") val siteId: Long,
    @SerializedName(value = "siteName", alternate = ["name"]) val siteName: String,
    @SerializedName(value = "siteClientId", alternate = ["clientId"]) val siteClientId: String,
)
