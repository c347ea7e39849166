/*
 * Wraps a chosen payment method as the single possible payment-type event.
 */
package app.cart.state

import com.galrelor.android.api.sales.model.payments.PaymentMethod

sealed class PaymentMethodTypeEvent {
    data class ConnectPaymentMethodType(val paymentMethod: PaymentMethod) : PaymentMethodTypeEvent()
}
