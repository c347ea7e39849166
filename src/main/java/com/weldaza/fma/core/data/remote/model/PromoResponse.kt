package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** The promos of one promo group at a gym. */
data class PromoResponse(
    @SerializedName("promos") val promos: List<PromoEntity>?,
)
