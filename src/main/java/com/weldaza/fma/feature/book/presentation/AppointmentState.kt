package com.weldaza.fma.feature.book.presentation

import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.Visit
import com.galrelor.domain.VisitCancelStatus

/**
 * View states for [ScheduleItem].
 */
sealed interface AppointmentState {
    /**
     * The underlying [ScheduleItem] for this appointment.
     */
    val scheduleItem: ScheduleItem

    /**
     * State when the client is eligible to book this appointment.
     * @param scheduleItem The underlying [ScheduleItem] for this appointment.
     */
    data class BookableAppointment(
        override val scheduleItem: ScheduleItem,
    ) : AppointmentState

    /**
     * State when the client has booked this appointment.
     * @param scheduleItem The underlying [ScheduleItem] for this appointment.
     * @param visit The [Visit] for this appointment.
     * @param visitCancelStatus The [VisitCancelStatus] for this visit.
     */
    data class BookedAppointment(
        override val scheduleItem: ScheduleItem,
        val visit: Visit,
        val visitCancelStatus: VisitCancelStatus
    ) : AppointmentState
}
