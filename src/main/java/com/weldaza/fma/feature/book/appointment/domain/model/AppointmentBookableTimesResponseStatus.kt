/*
 * Result of a bookable-times request, with three outcomes: Success holds the times, NotAvailable
 * holds an AppointmentBookableTimesErrors reason, and Failed holds an optional message.
 */
package com.weldaza.fma.feature.book.appointment.domain.model

import com.galrelor.domain.AppointmentBookableTimes

sealed class AppointmentBookableTimesResponseStatus {
    class Success(val response: AppointmentBookableTimes): AppointmentBookableTimesResponseStatus()
    class NotAvailable(val reason:AppointmentBookableTimesErrors) : AppointmentBookableTimesResponseStatus()
    class Failed(val message: String? = null): AppointmentBookableTimesResponseStatus()
}
