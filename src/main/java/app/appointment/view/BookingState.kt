package app.appointment.view

/**
 * Bookable and ContinueLoading carry the same data type; only the subtype tells them apart.
 */
sealed class BookingState {
    data class Bookable(val data: AppointmentSummaryViewData) : BookingState()
    data class ContinueLoading(val data: AppointmentSummaryViewData) : BookingState()
    object BookingStateUnavailable : BookingState()
}
