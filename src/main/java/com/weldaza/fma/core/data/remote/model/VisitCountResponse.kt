/*
 * Wraps a visit count read from the JSON key value.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class VisitCountResponse(
    @SerializedName("value") val value: Int,
)
