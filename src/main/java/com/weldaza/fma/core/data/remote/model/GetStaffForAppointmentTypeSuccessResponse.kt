/*
 * Gson reads the staff list into this type; a missing staffSpecifications key leaves it null, so
 * callers must handle null as well as an empty list.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** The staff who can be booked for an appointment type. */
data class GetStaffForAppointmentTypeSuccessResponse(
    @SerializedName("staffSpecifications") val staffSpecifications: List<StaffSpecification>?,
) {
    /**
     * id and maskStaff are primitives, so a missing key reads as 0 or false.
     */
    data class StaffSpecification(
        @SerializedName("id") val id: Int,
        @SerializedName("displayLabel") val displayLabel: String,
        @SerializedName("avatar") val avatar: String?,
        @SerializedName("gender") val gender: String?,
        @SerializedName("bio") val bio: String?,
        @SerializedName("maskStaff") val maskStaff: Boolean,
    )
}
