/*
 * Holds a studio's response to a review, read from JSON by Gson; the responded date stays as text
 * until it is read.
 */
package com.galrelor.domain

import com.google.gson.annotations.SerializedName
import java.util.Date

/** The studio's response to a review. */
class ReviewResponse(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("reviewId") val reviewId: Long = 0,
    @SerializedName("responseText") val responseText: String? = null,
    @SerializedName("respondedDate") private val respondedDate: String? = null,
    @SerializedName("isDeleted") val isDeleted: Boolean = false,
) {
    /**
     * Parsed again on each read; a null or unparseable value gives Date(0), the epoch.
     */
    val dateRespondedDate: Date
        get() = Rating.parseIsoDate(respondedDate)
}
