/*
 * Gson-parsed appointment record whose derived flags scan its status list, two by numeric status
 * code and three by status name; each flag is false when the list is null or nothing matches.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Each JSON key is accepted in both capitalized and camel-case spelling through the alternate
 * names.
 */
data class AppointmentDetails(
    @SerializedName(value = "AppointmentTypeId", alternate = ["appointmentTypeId"])
    val appointmentTypeId: Int,
    @SerializedName(value = "VisitDataId", alternate = ["visitDataId"])
    val visitDataId: Long? = null,
    @SerializedName(value = "TypeGroup", alternate = ["typeGroup"])
    val typeGroup: Int,
    @SerializedName(value = "Statuses", alternate = ["statuses"])
    val statuses: List<AppointmentStatus>? = null,
    @SerializedName(value = "Notes", alternate = ["notes"])
    val notes: String? = null
) {
    val isBooked: Boolean
        get() = statuses?.any { it.statusCodeId == 5 } == true

    val isRequested: Boolean
        get() = statuses?.any { it.statusCodeId == 9 } == true

    /**
     * Each cancellability flag scans the whole list on its own, so more than one can be true at
     * once.
     */
    val isEarlyCancellable: Boolean
        get() = statuses?.any { it.status == "EarlyCancellable" } == true

    val isLateCancellable: Boolean
        get() = statuses?.any { it.status == "LateCancellable" } == true

    val isNotCancellable: Boolean
        get() = statuses?.any { it.status == "NotCancellable" } == true
}
