/*
 * Notification categories, each paired with a string id; the two scheduling ids are also read as
 * SharedPreferences keys when settings are built.
 */
package com.weldaza.fma.feature.notifications.domain.interactors.model

enum class NotificationType(val id: String) {
    SCHEDULING_BOOKING_CREATED("mbl.scheduling.classes.v1.bookingcreated"),
    SCHEDULING_BOOKING_CANCELED("mbl.scheduling.classes.v1.bookingcanceled"),
    CHECK_IN_REMINDER("pref_geofence"),
    LEAVE_REVIEW("pref_review_notification"),
    PROMOTIONS_NEWS("pref_notification")
}
