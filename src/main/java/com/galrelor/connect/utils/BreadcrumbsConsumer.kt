package com.galrelor.connect.utils

import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.cart.CartState
import com.android.volley.Response
import java.util.UUID

/**
 * Keeps the checkout session id sent with consumer checkouts, and answers what kind of payment a
 * cart waits on.
 */
class BreadcrumbsConsumer private constructor() {

    /** The id of this app session's checkout; made once per process. */
    private val id: String = UUID.randomUUID().toString()

    /** Puts the alternate payment on the cart; [callback] hears whether the server took it. */
    fun processAlternate(cart: Cart?, paymentMethod: PaymentMethod, siteId: Int, callback: Response.Listener<Boolean>) =
        POSPaymentUtils.processPaymentForCart(cart, mapOf(paymentMethod to null), siteId, callback)

    companion object {
        @JvmField
        val instance = BreadcrumbsConsumer()

        @JvmStatic
        fun getSessionId(): String = instance.id

        /** The cart waits for a payment to be authorised outside the app. */
        @JvmStatic
        fun isAuthPending(cart: Cart?): Boolean = cart?.state == CartState.PaymentAuthorizationPending

        @JvmStatic
        fun isAlternatePaymentMethod(paymentMethod: PaymentMethod?): Boolean = paymentMethod?.isAlternatePayment == true

        /** The same by the payment type's name ("GooglePay", ...), less the QR ones: a QR payment is checked out and then paid. */
        @JvmStatic
        fun isAlternatePaymentMethod(paymentType: String?): Boolean =
            paymentType in PaymentMethod.ALTERNATE_TYPES && paymentType != PaymentMethod.PROMPT_PAY && paymentType != PaymentMethod.QRIS

        @JvmStatic
        fun isQrPayment(cart: Cart?): Boolean =
            cart?.payments?.any { it.paymentMethod.isPromptPay || it.paymentMethod.isQRIS } == true

        @JvmStatic
        fun hasQrPayload(cart: Cart?): Boolean = isQrPayment(cart) && isAuthPending(cart)
    }
}
