/*
 * Renders the checked state of five notification types as a map-style string keyed by short
 * labels, for use as a compact summary of a NotificationViewData list.
 */
package com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs

import app.notifications.ui.NotificationViewData
import com.weldaza.fma.feature.notifications.domain.interactors.model.NotificationType

fun List<NotificationViewData>.toSummaryString() =

        mapOf(
            "bookingCreated" to NotificationType.SCHEDULING_BOOKING_CREATED,
            "bookingCanceled" to NotificationType.SCHEDULING_BOOKING_CANCELED,
            "checkIn" to NotificationType.CHECK_IN_REMINDER,
            "reviews" to NotificationType.LEAVE_REVIEW,
            "promotions" to NotificationType.PROMOTIONS_NEWS,
        ).mapValues { entry ->
            this
                .firstOrNull {
                    // Only the first item of each type counts, and a missing type shows as null,
                    // e.g. {bookingCreated=true, bookingCanceled=null, ...}, in the map's
                    // insertion order.
                    it.type == entry.value
                }
                ?.isChecked
                .toString()
        }.toString()
