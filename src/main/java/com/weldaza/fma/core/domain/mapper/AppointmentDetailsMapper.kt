/*
 * Converts a remote appointment details model into the domain entity. A missing visit data id
 * becomes 0 and missing notes become empty. Several boolean flags are reduced to one visit status
 * and one cancellability status.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.remote.model.AppointmentDetails
import com.weldaza.fma.core.domain.AppointmentDetailsEntity
import com.weldaza.fma.core.domain.SelectionResult
import com.weldaza.fma.core.domain.SessionState

/**
 * Custom mapper that maps [AppointmentDetails] to [AppointmentDetailsEntity]
 *
 * @return Mapped [AppointmentDetailsEntity] object
 */
internal fun AppointmentDetails.toAppointment(): AppointmentDetailsEntity {
    return AppointmentDetailsEntity(
        appointmentTypeId = appointmentTypeId,
        visitDataId = visitDataId ?: 0,
        visitStatus = when {
            // The flags are checked in order, so a record that is both booked and requested
            // becomes Idle, and one with neither flag becomes Closed.
            isBooked -> SessionState.Idle
            isRequested -> SessionState.Active
            else -> SessionState.Closed
        },
        cancellabilityStatus = when {
            isEarlyCancellable -> SelectionResult.Dismissed
            isLateCancellable -> SelectionResult.Cancelled
            // Not cancellable and no cancellability flag at all both give Unknown.
            isNotCancellable -> SelectionResult.Unknown
            else -> SelectionResult.Unknown
        },
        notes = notes.orEmpty()
    )
}
