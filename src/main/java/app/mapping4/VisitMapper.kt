/*
 * Converts a remote Visit into a VisitEntity, deriving its schedule, location, staff and booking
 * kind. Date and time arrive as separate strings that are joined and parsed in the location's time
 * zone. A visit with no location, or with neither class nor appointment details, throws
 * IllegalStateException.
 */
package app.mapping4

import app.extensions2.parseLocalDate
import app.extensions2.parseZonedDateTime
import com.weldaza.fma.core.data.remote.model.Visit
import com.weldaza.fma.core.domain.BookingItem
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.core.domain.StaffRole
import com.weldaza.fma.core.domain.VisitEntity
import com.weldaza.fma.core.domain.mapper.toAppointment
import com.weldaza.fma.core.domain.mapper.toLanriRia
import com.weldaza.fma.feature.profile.presentation.VisitReviewState
import com.galrelor.domain.ProgramType
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

fun Visit.toVisitDomain(): VisitEntity {
    val programType = ProgramType.fromString(this.programTypeValue)
    val name = this.name.orEmpty()
    val description = this.description.orEmpty()
    val siteVisitId = this.siteVisitId ?: 0L
    val location = this.location
    // Equal start and end times mark a schedule not yet fixed, so only the date is kept; an absent
    // date or a null parse becomes LocalDate.MIN.
    val schedule = if (this.startTimeValue == this.endTimeValue) {
        val date = this.dateValue?.let {
            it.parseLocalDate(DateTimeFormatter.ISO_DATE)
        } ?: LocalDate.MIN
        ScheduleTime.TbdSchedule(date)
    } else {
        val formatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME
        // Date and time are joined with a "T" and parsed in the location's zone id, which is empty
        // without a location; a failed parse falls back to LocalDateTime.MIN in the device's
        // default zone.
        val startFrom = "${this.dateValue}T${this.startTimeValue}".parseZonedDateTime(
            formatter,
            location?.timeZoneId.orEmpty(),
        ) ?: LocalDateTime.MIN.atZone(ZoneId.systemDefault())
        val endAt = "${this.dateValue}T${this.endTimeValue}".parseZonedDateTime(
            formatter,
            location?.timeZoneId.orEmpty(),
        ) ?: LocalDateTime.MIN.atZone(ZoneId.systemDefault())
        ScheduleTime.ScheduleRange(startFrom, endAt)
    }
    // A location is mandatory and is checked before staff or booking details, so a missing one
    // throws here.
    val domainLocation = location?.toLocation() ?: throw IllegalStateException()
    // A present staff record becomes a Named role; otherwise the visit has NoStaff.
    val domainStaff = this.staff?.let {
        StaffRole.Named(it.toStaffFromLegacy())
    } ?: StaffRole.NoStaff
    val maskStaff = this.maskStaff ?: false
    val lanriRiaDetails = this.lanriRiaDetails
    // Class details take precedence; appointment details are used only when class details are
    // null, and must then be present.
    val bookingItem = if (lanriRiaDetails != null) {
        BookingItem.ClassBooking(lanriRiaDetails.toLanriRia())
    } else {
        BookingItem.AppointmentBooking(this.appointmentDetails?.toAppointment() ?: throw IllegalStateException())
    }
    // Every mapped visit starts in the review state VisitDismissed.
    return VisitEntity(
        programType = programType,
        name = name,
        description = description,
        siteVisitId = siteVisitId,
        dateTime = schedule,
        location = domainLocation,
        staffState = domainStaff,
        maskStaff = maskStaff,
        details = bookingItem,
        ratingState = VisitReviewState.VisitDismissed,
        guestData = this.guestData?.toDomain(),
    )
}
