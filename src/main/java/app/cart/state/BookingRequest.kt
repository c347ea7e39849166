package app.cart.state

/**
 * Each variant wraps one DalroNo payload; a when over this sealed class must be exhaustive.
 */
sealed class BookingRequest {
    data class DalroNoAppointmentRequest(val data: DalroNoAppointment) : BookingRequest()
    data class DalroNoClassRequest(val data: DalroNoClass) : BookingRequest()
}
