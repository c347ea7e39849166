package app.appointment.view

/**
 * BookingStateBookable and BookingStateContinueLoading carry the same data type; only the subtype tells them apart.
 */
sealed class BookingState {
    data class BookingStateBookable(val data: AppointmentSummaryViewData) : BookingState()
    data class BookingStateContinueLoading(val data: AppointmentSummaryViewData) : BookingState()
    object BookingStateUnavailable : BookingState()
}
