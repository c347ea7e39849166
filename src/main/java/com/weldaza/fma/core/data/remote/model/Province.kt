package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** A province (state, region) of a country of the world-regions API. */
data class Province(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("code") val code: String?,
    @SerializedName("countryCode") val countryCode: String?,
)
