package com.galrelor.domain.apiModels

import com.google.gson.annotations.SerializedName

/** A new review of a visit: its rating and text. */
data class VisitReview(
    @SerializedName("visitId") val visitId: Long,
    @SerializedName("rating") val rating: Int,
    @SerializedName("reviewText") val reviewText: String?,
)
