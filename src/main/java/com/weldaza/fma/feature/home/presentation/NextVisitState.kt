/*
 * Describes the next visit and answers guest and time questions about it. Guest wording comes from
 * GuestState, and both time checks return false for a TBD schedule. Each call reads the current
 * time, so the answers can change between calls.
 */
package com.weldaza.fma.feature.home.presentation

import android.content.Context
import com.weldaza.fma.core.domain.Livestream
import com.weldaza.fma.core.domain.ScheduleTime
import java.time.ZonedDateTime

data class NextVisitState(
    val visitId: Long,
    val type: VisitType,
    val instanceId: Long,
    val contentFormat: Livestream,
    val name: String,
    val locationId: Long,
    val locationName: String,
    val dateTime: ScheduleTime,
    val siteId: Long,
    val staffImageUrl: String?,
    val enrollmentState: ReservationState,
    val cancellationState: VisitCancellationState,
    val spotReservationState: SpotStatus,
    val guestState: GuestState
) {

    fun getGuestDescription(context: Context): String = guestState.getBookingSummary(context)

    fun getHasStarted(): Boolean {
        return when (val dateTimeVal = dateTime) {
            is ScheduleTime.ScheduleRange -> {
                // isAfter compares instants, so a differing zone on endDateTime does not shift the
                // result.
                ZonedDateTime.now().isAfter(dateTimeVal.endDateTime)
            }
            is ScheduleTime.TbdSchedule -> false
        }
    }

    // Check-in opens one hour before the visit starts.
    fun isCheckInOpen(): Boolean {
        return when (val dateTimeVal = dateTime) {
            is ScheduleTime.ScheduleRange -> {
                // With a 10:00 start this becomes true just after 09:00. There is no upper bound,
                // so it stays true once the visit has started or ended.
                ZonedDateTime.now().isAfter(dateTimeVal.startDateTime.minusMinutes(60))
            }
            is ScheduleTime.TbdSchedule -> false
        }
    }

}
