/*
 * Builds AppointmentTypeVisit objects with status arrays and a start time and asserts the flags
 * and calendar fields derived from them.
 */
package com.galrelor.domain

import com.weldaza.fma.core.data.remote.model.AppointmentStatus
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The cancel rules and times a booked appointment is shown and cancelled with. */
class AppointmentTypeVisitTest {

    @Test
    fun statusesByCodeOrNameDecideCancellability() {
        val visit = AppointmentTypeVisit().apply {
            // This status is matched by code id; being late-cancellable does not also make the
            // visit early-cancellable.
            Statuses = arrayOf(AppointmentStatus(statusCodeId = AppointmentStatus.LATE_CANCELLABLE))
            StartTime = "2030-05-01T09:30:00"
        }
        assertTrue(visit.isLateCancellable)
        assertFalse(visit.isEarlyCancellable)
        // Here the status is given only by name, and the lower-case "cancelled" still marks the
        // visit as cancelled.
        assertTrue(AppointmentTypeVisit().apply { Statuses = arrayOf(AppointmentStatus(status = "cancelled")) }.isCancelled)
        // startCal takes the time from the local string: 09:30 gives hour 9 and minute 30.
        assertEquals(9, visit.startCal.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, visit.startCal.get(Calendar.MINUTE))
    }
}
