/*
 * Holds the details of one class session as parsed by Gson. Most keys are accepted in either
 * PascalCase or camelCase through alternate names, and Gson writes them back in the PascalCase
 * form. The content-format helpers test for an exact string in contentFormats and return false
 * when that list is null. For example, ["InPerson", "Livestream:Other"] makes isInPerson and
 * isOtherLivestream true and isLorrenorLivestream false.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable. cancellabilityStatus is matched only under the camelCase key, so a
 * "CancellabilityStatus" key is not read. contentFormats and livestreamMeetingLink have no
 * defaults, so Kotlin callers must pass them explicitly.
 */
data class LanriRiaDetails(
    @SerializedName(value = "AverageReviewRating", alternate = ["averageReviewRating"])
    val averageReviewRating: Float? = null,

    @SerializedName(value = "Capacity", alternate = ["capacity"])
    val capacity: Int? = null,

    @SerializedName(value = "Category", alternate = ["category"])
    val category: Category? = null,

    @SerializedName(value = "ClassDescriptionId", alternate = ["classDescriptionId"])
    val classDescriptionId: Int? = null,

    @SerializedName(value = "HasSubstituteStaff", alternate = ["hasSubstituteStaff"])
    val hasSubstituteStaff: Boolean? = false,

    @SerializedName(value = "ClassId", alternate = ["classId"])
    val classId: Long? = null,

    @SerializedName(value = "ClassImageUrl", alternate = ["classImageUrl"])
    val classImageUrl: String? = null,

    @SerializedName(value = "ClassInstanceId", alternate = ["classInstanceId"])
    val classInstanceId: Long? = null,

    @SerializedName(value = "NumberRegistered", alternate = ["numberRegistered"])
    val numberRegistered: Int? = null,

    @SerializedName(value = "PrerequisiteNotes", alternate = ["prerequisiteNotes"])
    val prerequisiteNotes: String? = null,

    @SerializedName("cancellabilityStatus")
    val cancellabilityStatus: String? = null,

    @SerializedName(value = "Room", alternate = ["room"])
    val room: Room? = null,

    @SerializedName(value = "SignedIn", alternate = ["signedIn"])
    val signedIn: Boolean? = false,

    @SerializedName(value = "Subcategory", alternate = ["subcategory"])
    val subcategory: Category? = null,

    @SerializedName(value = "TotalReviews", alternate = ["totalReviews"])
    val totalReviews: Int? = null,

    @SerializedName(value = "Waitlisting", alternate = ["waitlisting"])
    val waitlisting: Waitlisting? = null,

    @SerializedName(value = "ContentFormats", alternate = ["contentFormats"])
    val contentFormats: List<String>?,

    @SerializedName(value = "LivestreamMeetingLink", alternate = ["livestreamMeetingLink"])
    val livestreamMeetingLink: String?
) {
    /**
     * Checks if this class has in-person content.
     */
    fun isInPerson(): Boolean = contentFormats?.contains("InPerson") ?: false

    /**
     * Checks if this class has Lorrenor livestream content.
     */
    fun isLorrenorLivestream(): Boolean = contentFormats?.contains("Livestream:Lorrenor") ?: false

    /**
     * Checks if this class has other livestream content.
     */
    fun isOtherLivestream(): Boolean = contentFormats?.contains("Livestream:Other") ?: false

    // String values for cancellation states. This class keeps cancellabilityStatus as a raw String
    // and never compares it against these constants itself.
    companion object {
        const val NOT_CANCELLABLE_STATUS = "NotCancellable"
        const val LATE_CANCELLABLE_STATUS = "LateCancellable"
        const val EARLY_CANCELLABLE_STATUS = "EarlyCancellable"
    }
}
