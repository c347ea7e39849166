/*
 * Parcelable visit record that bundles program, schedule, location, staff and booking details with
 * a rating state and optional guest data. Both time checks branch on the ScheduleTime variant: a
 * range is compared against the device's current instant, while a TBD schedule makes each check
 * return false.
 */
package com.weldaza.fma.core.domain

import android.os.Parcelable
import com.weldaza.fma.feature.profile.presentation.VisitReviewState
import com.galrelor.domain.ProgramType
import java.time.ZonedDateTime
import kotlinx.parcelize.Parcelize

@Parcelize
data class VisitEntity (
    val programType: ProgramType,
    val name: String,
    val description: String,
    val siteVisitId: Long,
    val dateTime: ScheduleTime,
    val location: ClassLocation2,
    val staffState: StaffRole,
    val maskStaff: Boolean,
    val details: BookingItem,
    var ratingState: VisitReviewState,
    val guestData: GuestDataEntity?
) : Parcelable {

    /**
     * Strict isAfter, so exactly at the end instant the visit has not yet ended.
     */
    fun hasEnded(): Boolean {
        return when(dateTime) {
            is ScheduleTime.ScheduleRange -> ZonedDateTime.now().isAfter(dateTime.endDateTime)
            is ScheduleTime.TbdSchedule -> false
        }
    }

    // Check-in opens one hour before the start.
    fun canCheckIn(): Boolean {
        return when(dateTime) {
            is ScheduleTime.ScheduleRange -> {
                // Example: a start of 18:00 gives a threshold of 17:00, so this is true from just
                // after 17:00 on, with no upper bound after the visit ends.
                ZonedDateTime.now().isAfter(dateTime.startDateTime.minusMinutes(60))
            }
            is ScheduleTime.TbdSchedule -> false
        }
    }

}
