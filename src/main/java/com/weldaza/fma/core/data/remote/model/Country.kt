package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** A country of the world-regions API. */
data class Country(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("code") val code: String?,
    @SerializedName("phoneCode") val phoneCode: String?,
)
