/*
 * Groups the summary parts into one immutable value: the note, cancellation policy, services,
 * totals, call-to-action state and whether the booking is an appointment request.
 */
package app.appointment.view

import app.cart.state.CheckoutViewData.ServicesViewData
import com.weldaza.fma.feature.book.appointment.presentation.model.AppointmentCTAState

data class AppointmentSummaryViewData(
    val note: NoteState,
    val cancellationPolicy: CancellationPolicyViewState,
    val services: ServicesViewData,
    val totalViewState: CartTotalsState,
    val ctaState: AppointmentCTAState,
    val isAppointmentRequest: Boolean
) {

}
