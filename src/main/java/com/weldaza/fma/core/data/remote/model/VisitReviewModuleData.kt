/*
 * Gson target for one review module; the identifier, rating and body are each nullable, since any
 * key may be absent.
 */
package com.weldaza.fma.core.data.remote.model

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 1)
data class VisitReviewModuleData(
    @SerializedName("reviewId")
    val reviewId: Long?,
    @SerializedName("rating")
    val rating: Int?,
    @SerializedName("body")
    val body: String?
)
