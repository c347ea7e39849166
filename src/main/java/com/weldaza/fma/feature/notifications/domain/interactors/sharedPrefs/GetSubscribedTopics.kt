/*
 * Builds the list of topic names a user should be subscribed to from the two booking toggles kept
 * in the preferences file named by param. Each enabled toggle adds its class topic, and when the
 * appointment development flag is on it also adds its appointment topics. A null param skips all
 * reads and yields an empty list.
 */
package com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs

import android.content.Context
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.notifications.domain.interactors.model.NotificationType

class GetSubscribedTopics(
    private val context: Context
) : SuspendUseCase<String, List<String>> {
    companion object {
        private const val TOPIC_BOOKING_CREATED_CLASSES = "mbl.scheduling.classes.v1.bookingcreated"
        private const val TOPIC_APPOINTMENT_BOOKING_CREATED =
            "mbl.scheduling.appointments.v1.bookingcreated"
        private const val TOPIC_BOOKING_CANCELED_CLASSES = "mbl.scheduling.classes.v1.bookingcanceled"
        private const val TOPIC_APPOINTMENT_BOOKING_CANCELED =
            "mbl.scheduling.appointments.v1.bookingcanceled"
        private const val TOPIC_APPOINTMENT_BOOKING_UPDATED =
            "mbl.scheduling.appointments.v1.bookingupdated"
        private const val TOPIC_APPOINTMENT_BOOKING_REQUESTED =
            "mbl.scheduling.appointments.v1.bookingrequested"
    }

    override suspend operator fun invoke(
        param: String?
    ): List<String> {
        val result = mutableListOf<String>()
        param?.let { id ->
            val userSharedPreference =
                context.getSharedPreferences(id, Context.MODE_PRIVATE)
            // The default is true, so a toggle that was never saved counts as enabled and a fresh
            // user gets every topic the flag allows.
            val isBookingCreatedEnabled =
                userSharedPreference.getBoolean(NotificationType.SCHEDULING_BOOKING_CREATED.id, true)
            if (isBookingCreatedEnabled) {
                result += TOPIC_BOOKING_CREATED_CLASSES
                // The flag is read on each call, so turning it on or off changes the next result
                // without touching stored preferences; for example, created on, canceled off and
                // flag on gives four topics: the class created topic plus the appointment created,
                // updated and requested topics.
                if (DevelopmentFlags.MPNS_APPOINTMENT_NOTIFICATIONS.isEnabled()) {
                    result += listOf(
                        TOPIC_APPOINTMENT_BOOKING_CREATED,
                        TOPIC_APPOINTMENT_BOOKING_UPDATED,
                        TOPIC_APPOINTMENT_BOOKING_REQUESTED,
                    )
                }
            }
            // The cancel toggle adds only the class canceled topic and one appointment topic,
            // while the created toggle adds three appointment topics.
            val isBookingCancelledEnabled =
                userSharedPreference.getBoolean(NotificationType.SCHEDULING_BOOKING_CANCELED.id, true)
            if (isBookingCancelledEnabled) {
                result += TOPIC_BOOKING_CANCELED_CLASSES
                if (DevelopmentFlags.MPNS_APPOINTMENT_NOTIFICATIONS.isEnabled()) {
                    result += TOPIC_APPOINTMENT_BOOKING_CANCELED
                }
            }
        }
        return result
    }
}
