/*
 * Cart totals display states are hidden, unavailable, an estimated or final subtotal, or a payment
 * error naming the service.
 */
package app.appointment.view

sealed class CartTotalsState {
    object Hidden : CartTotalsState()

    object Unavailable : CartTotalsState()

    data class EstimatedTotal(val subtotal: String?) : CartTotalsState()

    data class Total(val subtotal: String?) : CartTotalsState()

    data class PaymentError(val serviceName: String?) : CartTotalsState()
}
