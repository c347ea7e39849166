/*
 * Finds the external payment method confirm handler registered under an identifier. It yields null
 * when no callbacks are registered for that identifier.
 */
package payments

import com.stripe.android.paymentsheet.c0_2
import payments.callbacks.CallbackRegistry

interface CallbackLookup {
    companion object {
        fun findCallback(paymentElementCallbackIdentifier: String): c0_2? {
            return CallbackRegistry.getCallbacks(paymentElementCallbackIdentifier)?.externalPaymentMethodConfirmHandler
        }
    }
}
