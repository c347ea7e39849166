/*
 * Builds cancel parameters from a VisitEntity; both functions pass the visit's
 * location.locationId, as a string, as the site id.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.BookingItem
import com.weldaza.fma.core.domain.VisitEntity
import com.weldaza.fma.core.domain.WaitlistState2
import app.params5.CancelAppointmentParam
import app.params5.CancelClassParam

internal fun VisitEntity.toReservationListItem() = CancelAppointmentParam(
    appointmentId = siteVisitId,
    siteId = location.locationId.toString()
)

/**
 * A non-waitlisted class booking cancels by siteVisitId, and a waitlisted one cancels by the
 * waitlist entity's id with isWaitlist set. Every other booking type or waitlist state throws
 * IllegalStateException, so callers must pass only class bookings.
 */
internal fun VisitEntity.toReservationDetail(): CancelClassParam = when (val booking = details) {
    is BookingItem.ClassBooking -> when (val waitlistState = booking.classDetails.waitlisting) {
        is WaitlistState2.WaitlistNone ->
            CancelClassParam.ConnectCancelClassParam(location.locationId.toString(), siteVisitId)
        is WaitlistState2.Waitlist ->
            CancelClassParam.ConnectCancelClassParam(location.locationId.toString(), waitlistState.entity.id, isWaitlist = true)
        else -> throw IllegalStateException()
    }
    else -> throw IllegalStateException()
}
