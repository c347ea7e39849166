package com.galrelor.domain

import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A class or appointment review as the REST API answers it: the reviewer, the rating and text,
 * the staff member, the visit and its location, votes and the studio's response.
 */
class Rating(
    @SerializedName("id") val id: Long,
    @SerializedName("userFirstName") val userFirstName: String?,
    @SerializedName("userLastName") val userLastName: String?,
    @SerializedName("userImageUrl") val userImageUrl: String?,
    @SerializedName("userId") val userId: Long,
    @SerializedName("rating") val rating: Int,
    @SerializedName("createdDate") private val createdDateText: String?,
    @SerializedName("staffId") val staffId: Long,
    @SerializedName("staffName") val staffName: String?,
    @SerializedName("reviewText") val reviewText: String?,
    @SerializedName("upVotes") val upVotes: Int,
    @SerializedName("classScheduleId") val classScheduleId: Long,
    @SerializedName("appointmentTypeId") val appointmentTypeId: Int,
    @SerializedName("siteId") val siteId: Int,
    @SerializedName("locationId") val locationId: Int,
    @SerializedName("masterLocationId") val masterLocationId: Int,
    @SerializedName("downVotes") val downVotes: Int,
    @SerializedName("visitId") val visitId: Long,
    @SerializedName("visitName") val visitName: String?,
    @SerializedName("isDeleted") val isDeleted: Boolean,
    @SerializedName("reviewTypeId") val reviewTypeId: Int,
    @SerializedName("programId") val programId: Int,
    @SerializedName("reviewResponse") val reviewResponse: ReviewResponse?,
) {
    /** The creation time; an absent or unreadable value reads as the epoch. */
    val createdDate: Date
        get() = parseIsoDate(createdDateText)

    companion object {
        internal fun parseIsoDate(text: String?): Date = try {
            text?.let { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(it) } ?: Date(0)
        } catch (e: ParseException) {
            Date(0)
        }
    }
}
