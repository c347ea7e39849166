/*
 * Derives display strings from staff roles and schedule times. Every role except NoStaff reads
 * from its wrapped staff, and TBD schedules produce empty strings.
 */
package app.home.mapping

import app.extensions.fullName
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.core.domain.StaffRole

/**
 * Returns the staff image URL for every role, or null for NoStaff. The presentation mappers store
 * this as staffImageUrl.
 */
fun StaffRole.rawPersonName(): String? = when (this) {
  is StaffRole.NoStaff -> null
  is StaffRole.Named -> staff.imageUrl
  is StaffRole.Substitute -> staff.imageUrl
  is StaffRole.Assistant -> staff.imageUrl
}

/**
 * Uses fullName of the wrapped staff, or null when there is no staff.
 */
fun StaffRole.formatPersonLabel(): String? = when (this) {
  is StaffRole.NoStaff -> null
  is StaffRole.Named -> staff.fullName()
  is StaffRole.Substitute -> staff.fullName()
  is StaffRole.Assistant -> staff.fullName()
}

fun ScheduleTime.formatVisitStartDate(): String = when (this) {
  is ScheduleTime.TbdSchedule -> ""
  is ScheduleTime.ScheduleRange -> startDateTime.formatMediumDate()
}

/**
 * Range schedules give the short time plus a zone label.
 */
fun ScheduleTime.formatVisitStartTime(): String = when (this) {
  is ScheduleTime.TbdSchedule -> ""
  is ScheduleTime.ScheduleRange -> startDateTime.formatShortTimeWithZone()
}
