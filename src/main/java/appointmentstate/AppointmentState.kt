/*
 * Stateless cases are singletons compared by identity. Cases carrying an appointment, a
 * profile-permission result or a throwable are plain classes, not data classes, so two instances
 * with equal payloads are not equal.
 */
package appointmentstate

import com.weldaza.fma.model.Appointment
import app.profile.AllowCreateSubscriberClientProfileResult

/**
 * A sealed hierarchy representing the various states of an appointment booking.
 */
sealed class AppointmentState {
    object Idle : AppointmentState()
    class Confirmed(val appointment: Appointment) : AppointmentState()
    /**
     * Failed, NetworkFailed and ServerFailed each wrap only a Throwable, so the chosen subclass is
     * what tells them apart.
     */
    class Failed(val exception: Throwable) : AppointmentState()
    object Loading : AppointmentState()
    object Cancelled : AppointmentState()
    class ProfileRequired(val canCreateProfile: AllowCreateSubscriberClientProfileResult) : AppointmentState()
    object Dismissed : AppointmentState()
    class NetworkFailed(val exception: Throwable) : AppointmentState()
    class ServerFailed(val exception: Throwable) : AppointmentState()
    object Pending : AppointmentState()
    object Rescheduled : AppointmentState()
    object Skipped : AppointmentState()
    class Updated(val appointment: Appointment) : AppointmentState()
    object Reset : AppointmentState()
    object Expired : AppointmentState()
}
