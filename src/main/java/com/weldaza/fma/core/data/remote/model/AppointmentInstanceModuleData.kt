package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, so callers must handle any of them being absent.
 */
data class AppointmentInstanceModuleData(
    @c_2("appointmentId") val appointmentInstanceId: Long?,
    @c_2("name") val name: String?,
    @c_2("date") val date: String?,
    @c_2("startTime") val startTime: String?,
    @c_2("durationInMinutes") val durationInMinutes: Int?,
    @c_2("location") val location: HomeLocation?,
    @c_2("staff") val staff: Staff?
)
