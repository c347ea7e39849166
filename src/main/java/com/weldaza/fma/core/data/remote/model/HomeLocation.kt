package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** The studio location of a Home module's class or appointment. Every field may be absent. */
data class HomeLocation(
    @SerializedName("siteId") val siteId: Long?,
    @SerializedName("locationId") val locationId: Long?,
    @SerializedName("siteName") val siteName: String?,
    @SerializedName(value = "locationName", alternate = ["name"]) val locationName: String?,
    @SerializedName(value = "timeZoneId", alternate = ["timezoneId"]) val timeZoneId: String?,
)
