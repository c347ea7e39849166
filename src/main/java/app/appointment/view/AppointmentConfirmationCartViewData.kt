/*
 * Pairs the checkout header and total-due view data for the appointment confirmation.
 */
package app.appointment.view

import app.cart.state.CheckoutViewData

data class AppointmentConfirmationCartViewData(
    val headerViewData: CheckoutViewData.HeaderViewData,
    val totalsViewData: CheckoutViewData.TotalDueViewData
)
