/*
 * Bundles what is shown for an upcoming visit: formatted schedule fields, class, staff and
 * location names, spot and guest details, and the two action buttons.
 */
package com.weldaza.fma.feature.profile.presentation

import actions.ReviewAction
import com.weldaza.fma.feature.home.presentation.GuestState

data class UpcomingVisitView(
    val startDate: String,
    val startTime: String,
    val timeZone: String,
    val timeZoneName: String,
    val duration: String,
    val durationDescription: String,
    val waitlistPosition: String,
    val className: String,
    val staffName: String,
    val substituteStaff: Boolean,
    val locationName: String,
    val spotReservationView: SpotReservationView?,
    val primaryActionButtonState: ReviewAction,
    val secondaryActionButton: ReviewAction,
    val guestState: GuestState?,
    val isPending: Boolean
)
