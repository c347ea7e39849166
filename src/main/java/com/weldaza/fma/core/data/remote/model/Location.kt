package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** The location of a visit, as the gateway's visit list gives it. Every field may be absent. */
data class Location(
    @SerializedName(value = "SiteId", alternate = ["siteId"]) val siteId: Int?,
    @SerializedName(value = "SiteLocationId", alternate = ["siteLocationId", "locationId"]) val siteLocationId: Int?,
    @SerializedName(value = "MasterLocationId", alternate = ["masterLocationId", "gymId"]) val masterLocationId: Long?,
    @SerializedName(value = "SiteName", alternate = ["siteName"]) val siteName: String?,
    @SerializedName(value = "LocationName", alternate = ["locationName", "name"]) val locationName: String?,
    @SerializedName(value = "PhoneNumber", alternate = ["phoneNumber", "phone"]) val phoneNumber: String?,
    @SerializedName(value = "TimeZoneId", alternate = ["timeZoneId", "timezoneId"]) val timeZoneId: String?,
)
