/*
 * Turns a cart's status key into the checkout event the flow reacts to. It also answers whether
 * the cart pays by a flag-gated QR method that already holds usable QR data. hasValidPaymentIntent
 * builds on hasXenditQrPayment, which resolves each selected method through findSelectedMethod.
 */
package app.cart.validation

import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutState
import app.cart.state.CheckoutState2
import app.cart.state.CheckoutSuccessData
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.enums.CartStatus
import com.galrelor.connect.utils.PaymentMethodUtils

/**
 * The raw status string is compared with each CartStatus key. An unmatched key becomes a generic
 * error whose state comes from CartStatus.fromKey.
 */
fun DalronoCart.toCheckoutState(): CheckoutEvent = when (status) {
    CartStatus.PROCESSING_COMPLETE.key -> CheckoutEvent.CheckoutSuccess(CheckoutSuccessData(this))
    CartStatus.AUTHORIZATION_CHALLENGED.key -> CheckoutEvent.PaymentAuthorizationRequired(paymentAuthenticationRedirectUrl, this)
    CartStatus.PAYMENT_AUTHORIZATION_PENDING.key -> CheckoutEvent.PaymentAuthorizationPending(dalronoCart = this)
    CartStatus.PAYMENT_AUTHORIZATION_EXPIRED.key -> CheckoutEvent.PaymentAuthorizationExpired
    CartStatus.CHECKOUT_PROCESSING_CANCELLED.key -> CheckoutEvent.CheckoutProcessingCancelled
    // The message is the first error of the first booking result, and stays null when either list
    // is empty or missing.
    CartStatus.BOOKING_FAILED.key -> CheckoutEvent.Error(
            CheckoutState2.CheckoutError(
                CheckoutState.DalroNoCheckoutState(
                    checkoutState = CartStatus.BOOKING_FAILED,
                    message = bookingsResult.firstOrNull()?.errors?.firstOrNull()?.getMessage()
                )
            )
        )
    else -> CheckoutEvent.Error(
            CheckoutState2.CheckoutError(
                CheckoutState.DalroNoCheckoutState(
                    checkoutState = CartStatus.fromKey(status)
                )
            )
        )
}

fun DalronoCart.hasXenditQrPayment(): Boolean =
    if (!DevelopmentFlags.XENDIT_QR_PAYMENT_METHODS.isEnabled()) {
        false
    } else {
        // A null selection list gives false, and a selection that resolves to no client method
        // counts as a non-match.
        val isXenditMethod = selectedPaymentMethods?.any { paymentMethod ->
            val method = paymentMethod.findSelectedMethod(this)?.method
            method?.let { isXenditMethod(it) } ?: false
        } ?: false

        isXenditMethod
    }

/**
 * This is a substring test: the method passes when any listed name contains it, ignoring case.
 */
private fun isXenditMethod(method: String): Boolean =
    PaymentMethodUtils.getXenditPaymentMethods().any { it.contains(method, ignoreCase = true) }

fun DalronoCart.hasValidPaymentIntent(): Boolean {
    // With the flag off or no such QR method selected, no payment intent is read.
    if (!hasXenditQrPayment()) return false

    return selectedPaymentMethods.any { paymentMethod ->
        val qrData = paymentMethod.paymentIntent
        // Both the QR code and its UTC expiry must be non-blank for a method to count.
        !qrData?.qrCode.isNullOrBlank() && !qrData?.expiryAtUtc.isNullOrBlank()
    }
}
