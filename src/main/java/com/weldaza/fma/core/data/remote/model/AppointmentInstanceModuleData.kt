/*
 * Holds one appointment as Gson reads it from JSON, and every field is nullable.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key appointmentId fills appointmentInstanceId, so renaming the property leaves the wire
 * format unchanged.
 */
data class AppointmentInstanceModuleData(
    @SerializedName("appointmentId") val appointmentInstanceId: Long?,
    @SerializedName("name") val name: String?,
    @SerializedName("date") val date: String?,
    @SerializedName("startTime") val startTime: String?,
    @SerializedName("durationInMinutes") val durationInMinutes: Int?,
    @SerializedName("location") val location: HomeLocation?,
    @SerializedName("staff") val staff: Staff?
)
