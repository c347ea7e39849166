/*
 * Display model for a past visit: formatted date, time, duration and names, plus review action,
 * rating state, site and metrics details.
 */
package com.weldaza.fma.feature.profile.presentation

import actions.ReviewAction
import com.weldaza.fma.feature.home.presentation.GuestState
import metrics.AppointmentMetrics

data class PreviousVisitView(
    val startDate: String,
    val startTime: String,
    val timeZone: String,
    val timeZoneName: String,
    val duration: String,
    val durationDescription: String,
    val className: String,
    val staffName: String,
    val locationName: String,
    val spotReservationView: SpotReservationView?,
    val actionButtonState: ReviewAction,
    val ratingState: VisitReviewState,
    val displayDurationInMinutes: String,
    val metricsDisplayDate: String,
    val metricsDisplayTimeWithZone: String,
    val siteId: Long,
    val visitMetricsEntity: AppointmentMetrics?,
    val guestState: GuestState?
)
