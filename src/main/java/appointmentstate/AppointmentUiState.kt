package appointmentstate

import app.profile.AllowCreateSubscriberClientProfileResult
import com.weldaza.fma.model.Appointment

/** What the appointment detail screen shows after each step of booking or cancelling. */
sealed class AppointmentUiState {
    object None : AppointmentUiState()
    object Loading : AppointmentUiState()
    object Unauthenticated : AppointmentUiState()
    data class BookedAppointment(val appointment: Appointment) : AppointmentUiState()
    /** Booked after checkout, yet the server still asks for a pricing option. */
    object BookingSuccess : AppointmentUiState()
    /** The booking needs a pricing option: the appointment goes to the store. */
    data class ShowPaymentSheet(val appointment: Appointment) : AppointmentUiState()
    /** The time was taken or is no longer valid. */
    object SlowConnection : AppointmentUiState()
    data class BookingFailed(val exception: Exception) : AppointmentUiState()
    object CancelSuccess : AppointmentUiState()
    object CancelFailed : AppointmentUiState()
    /** The booked appointment can be cancelled: ask the user to confirm. */
    object AppointmentNotCancellable : AppointmentUiState()
    data class MissingSubscriberClientError(val canCreateProfile: AllowCreateSubscriberClientProfileResult) : AppointmentUiState()
    object MissingBillingInfoError : AppointmentUiState()
    data class GenericNetworkError(val exception: Throwable) : AppointmentUiState()
    data class ServerFailed(val exception: Exception) : AppointmentUiState()
}
