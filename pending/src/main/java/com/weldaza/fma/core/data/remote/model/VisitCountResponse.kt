package com.weldaza.fma.core.data.remote.model

import ng.SerializedName

/**
 * Unlike the other models, value is required: it has no nullable type and no default.
 */
data class VisitCountResponse(
    @SerializedName("value") val value: Int,
)
