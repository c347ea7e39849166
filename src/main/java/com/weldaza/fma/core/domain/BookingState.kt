/*
 * The states of a booking flow: idle, loading, holding a booked Appointment, or carrying a message
 * whose text may be null.
 */
package com.weldaza.fma.core.domain

import androidx.compose.runtime.internal.StabilityInferred
import com.weldaza.fma.model.Appointment

@StabilityInferred(parameters = 1)
sealed class BookingState {
    /**
     * Singleton objects carry no data and match by identity.
     */
    @StabilityInferred(parameters = 1)
    object IdleState : BookingState()

    @StabilityInferred(parameters = 1)
    object LoadingState : BookingState()

    @StabilityInferred(parameters = 0)
    class AppointmentBooking(val appointment: Appointment) : BookingState()

    @StabilityInferred(parameters = 1)
    class MessageState(val message: String?) : BookingState()
}
