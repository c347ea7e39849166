/*
 * Converts an appointment-type visit into the app's ScheduleItem, Visit, SessionType, Staff and
 * cancel-status models. toScheduleItem and toVisit each build a Location from the visit's SiteID,
 * SiteLocationID and LocationName. Both take staff from the supplied StaffEntity when it is
 * non-null, and otherwise from the Staff nested in the visit. toStaff and toStaffFromVisit copy
 * the same fields from their two sources, so the resulting Staff objects have the same shape.
 */
package app.mapping2

import dateformat.DateFormats
import com.weldaza.fma.core.domain.StaffEntity
import com.weldaza.fma.model.Location
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.model.Staff
import com.weldaza.fma.model.Visit
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.domain.VisitCancelStatus

/**
 * Start and end are formatted with the shared ISO datetime format before they reach the builder.
 */
internal fun AppointmentTypeVisit.toScheduleItem(staffEntity: StaffEntity?): ScheduleItem {
    return ScheduleItem.Builder()
        .setLocation(
            Location().apply {
                siteId = this@toScheduleItem.SiteID
                id = this@toScheduleItem.SiteLocationID
                name = this@toScheduleItem.LocationName
            },
        )
        .setStartDateTimeString(DateFormats.ISO_DATETIME_FORMAT.format(this.startCal.time))
        .setEndDateTimeString(DateFormats.ISO_DATETIME_FORMAT.format(this.endCal.time))
        .setStaff(staffEntity?.toStaff() ?: toStaffFromVisit())
        .setSessionType(toSessionType())
        .build()
}

internal fun AppointmentTypeVisit.toSessionType(): SessionType {
    return SessionType().apply {
        id = this@toSessionType.AppointmentTypeID
        name = this@toSessionType.Name
        programName = this@toSessionType.ProgramType
        description = this@toSessionType.AppointmentTypeDescription
    }
}

internal fun StaffEntity.toStaff(): Staff {
    return Staff().apply {
        firstName = this@toStaff.firstName
        lastName = this@toStaff.lastName
        // Trimming removes the joining space when one part is empty, so "Ana" and "" give "Ana"
        // rather than "Ana ".
        name = (this@toStaff.firstName + " " + this@toStaff.lastName).trim()
        imageUrl = this@toStaff.imageUrl
        id = this@toStaff.id
        bio = this@toStaff.bio
    }
}

internal fun AppointmentTypeVisit.toStaffFromVisit(): Staff {
    return Staff().apply {
        firstName = this@toStaffFromVisit.Staff.firstName
        lastName = this@toStaffFromVisit.Staff.lastName
        name = (this@toStaffFromVisit.Staff.firstName + " " + this@toStaffFromVisit.Staff.lastName).trim()
        imageUrl = this@toStaffFromVisit.Staff.imageUrl
        id = this@toStaffFromVisit.Staff.id
        bio = this@toStaffFromVisit.Staff.bio
    }
}

internal fun AppointmentTypeVisit.toCancelStatus(): VisitCancelStatus {
    // Branches are checked in order, so a visit that is both late- and early-cancellable yields
    // CANCELLABLE_LATE. CANCELLED is returned only when neither cancellable check holds.
    return when {
        this.isLateCancellable() -> VisitCancelStatus.CANCELLABLE_LATE
        this.isEarlyCancellable() -> VisitCancelStatus.CANCELLABLE
        this.isCancelled() -> VisitCancelStatus.CANCELLED
        else -> VisitCancelStatus.NON_CANCELLABLE
    }
}

internal fun AppointmentTypeVisit.toVisit(staffEntity: StaffEntity?): Visit {
    return Visit().apply {
        location = Location().apply {
            siteId = this@toVisit.SiteID
            id = this@toVisit.SiteLocationID
            name = this@toVisit.LocationName
        }
        id = this@toVisit.VisitDataId.toLong()
        name = this@toVisit.Name
        appointmentID = this@toVisit.SiteVisitID.toInt()
        // Unlike toScheduleItem, the times stay as Date values from the calendars instead of being
        // formatted strings.
        startDateTime = this@toVisit.startCal.time
        this@toVisit.endCal.let {
            endDateTime = it.time
        }
        // Confirmed unless any status carries status code 9
        setConfirmed(!this@toVisit.Statuses.any { it.statusCodeId == 9 })
        staff = (staffEntity?.toStaff() ?: toStaffFromVisit())
    }
}
