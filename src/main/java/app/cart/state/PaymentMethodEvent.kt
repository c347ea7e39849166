/*
 * Events reporting a chosen Connect payment method, its clearing, or a failure carrying a
 * CheckoutState2.
 */
package app.cart.state

import com.galrelor.android.api.sales.model.payments.PaymentMethod

sealed class PaymentMethodEvent {
    data class ConnectPaymentMethod(val paymentMethod: PaymentMethod) : PaymentMethodEvent()
    object PaymentMethodCleared : PaymentMethodEvent()
    data class Error(private val errorType: CheckoutState2) : PaymentMethodEvent()
}
