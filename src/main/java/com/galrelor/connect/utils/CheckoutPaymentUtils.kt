package com.galrelor.connect.utils

import com.android.volley.Response
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.weldaza.fma.Application
import com.weldaza.fma.util.POSCache

object CheckoutPaymentUtils {

    /** True when a QR payment on the cart has its code to show. */
    @JvmStatic
    fun hasQrPayload(cart: Cart?): Boolean = BreadcrumbsConsumer.hasQrPayload(cart)

    /** The cart's payment is confirmed by polling (an alternate payment that is still pending). */
    fun isPollingPayment(posCache: POSCache): Boolean = CartStatusUtils.requiresPolling(posCache.cart)

    /** The picked payments cover the whole total. */
    fun isAmountPaid(posCache: POSCache): Boolean = posCache.consumptionState?.isFullyPaid == true

    /** A third-party payment (Google Pay, a wallet, a QR payment) is picked. */
    fun isAlternativePaymentSelected(posCache: POSCache): Boolean = posCache.selectedPaymentMethod?.isAlternatePayment == true

    /** The checkout's note names the alternate payment the picked payments hold. */
    fun useAlternateDisclaimer(posCache: POSCache): Boolean = posCache.consumptionState?.hasAlternatePayments() == true

    /** Checks out a cart with nothing to pay: its payments go on as they are; [callback] hears whether they were taken. */
    fun completeZeroTotalCheckout(cart: Cart, callback: Response.Listener<Boolean>) {
        val siteId = Application.requireApplication().credentialsManager.getSiteId()
        POSPaymentUtils.processPaymentForCart(cart, cart.payments.orEmpty().associate { it.paymentMethod to it.consumption.amount }, siteId, callback)
    }
}
