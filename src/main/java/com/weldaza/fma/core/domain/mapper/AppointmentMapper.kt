/*
 * Converts a REST appointment into the app's Appointment model, wrapping each related id in a bare
 * Program, SessionType, Staff or Location object that carries only that id, and copying the time
 * range ends.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.Location
import com.weldaza.fma.model.Program
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.model.Staff
import com.galrelor.domain.apiModels.RestAppointment

fun RestAppointment.toAppointment(): Appointment {
    val id = id.toLong()
    // Safe calls let a missing id pass through as null, so the Program, SessionType, Staff and
    // Location objects are always created, some with a null id.
    val program = Program().also { it.setId(programId?.toInt()) }
    val type = SessionType().also { it.setId(appointmentTypeId?.toInt()) }
    val staff = Staff().also { it.setId(staffId?.toLong()) }
    val location = Location(locationId?.toInt())
    // The client id is wrapped only when present; otherwise the appointment gets a null client.
    val clientId = clientId?.let { SubscriberClientId(it) }
    val startTime = timeRange?.startTime
    val endTime = timeRange?.endTime

    return Appointment(
        id = id,
        startDateTime = startTime,
        endDateTime = endTime,
        program = program,
        sessionType = type,
        location = location,
        staff = staff,
        clientId = clientId,
    )
}
