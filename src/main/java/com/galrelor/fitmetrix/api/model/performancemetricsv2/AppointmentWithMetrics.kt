package com.galrelor.fitmetrix.api.model.performancemetricsv2

import com.google.gson.annotations.SerializedName

/** An appointment of the user's with the performance metrics tracked during it, if any. */
data class AppointmentWithMetrics(
    @SerializedName("id") val id: Long,
    @SerializedName("staffName") val staffName: String?,
    @SerializedName("startTime") val startTime: String?,
    @SerializedName("endTime") val endTime: String?,
    @SerializedName("duration") val duration: Int?,
    @SerializedName("classEquipment") val classEquipment: String?,
    @SerializedName("metrics") val metrics: Metrics?,
    @SerializedName("activityId") val activityId: Long?,
    @SerializedName("activityName") val activityName: String?,
    @SerializedName("hasMetrics") val hasMetrics: Boolean? = null,
)
