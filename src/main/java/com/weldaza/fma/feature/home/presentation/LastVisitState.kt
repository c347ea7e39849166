package com.weldaza.fma.feature.home.presentation

import entity.ActivityEntity

/**
 * State of the last visit shown on the home screen.
 */
data class LastVisitState(
    val visitId: Long,
    val type: VisitType,
    val siteId: Long,
    val instanceId: Long,
    val staffImageUrl: String?,
    val name: String,
    val dateTime: String,
    val reviewId: Long?,
    val reviewRating: Int?,
    val reviewBody: String?,
    val spotReservationState: SpotStatus,
    val durationInMinutes: Int,
    val metricsDisplayDate: String,
    val metricsDisplayTimeWithZone: String,
    val visitMetricsAppointmentId: Long = 0,
    val activityEntity: ActivityEntity? = null
)
