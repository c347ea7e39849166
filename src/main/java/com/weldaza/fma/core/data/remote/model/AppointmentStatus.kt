/*
 * Carries an appointment's status code and status text from JSON, along with the integer codes and
 * status strings they can be compared with.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Each field accepts either a capitalized or a lower-camel JSON key through Gson's alternate
 * names, and each defaults to null.
 */
data class AppointmentStatus(
    @SerializedName(
        value = "AppointmentStatusCode",
        alternate = ["appointmentStatusCode"]
    ) val statusCodeId: Int? = null,
    @SerializedName(
        value = "AppointmentStatus",
        alternate = ["appointmentStatus"]
    ) val status: String? = null
) {
    companion object {
        /**
         * UNKNOWN is -1, which keeps it outside the 0 to 9 range of the other codes.
         */
        const val UNKNOWN = -1
        const val CANCELLED = 0
        const val MISSED = 1
        const val ARRIVED = 2
        const val COMPLETED = 3
        const val CONFIRMED = 4
        const val BOOKED = 5
        const val EARLY_CANCELLABLE = 6
        const val LATE_CANCELLABLE = 7
        const val NOT_CANCELLABLE = 8
        const val REQUESTED = 9
        /**
         * These are text forms of the cancellable codes 6, 7 and 8, and only those three codes
         * have one.
         */
        const val EARLY_CANCELLABLE_STATUS = "EarlyCancellable"
        const val LATE_CANCELLABLE_STATUS = "LateCancellable"
        const val NOT_CANCELLABLE_STATUS = "NotCancellable"
    }
}
