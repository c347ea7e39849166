package com.weldaza.fma.feature.checkout.thirdparty.qrpayment

import app.qrpayment.CartContext
import com.cyvotor.cyvalin.processor.PaymentProcessor

/**
 * Creates a [PaymentProcessor] for the given [CartContext].
 */
interface QrPaymentFactory {
    /**
     * Each call gets its own cart context. Nothing here links processors made for different carts.
     */
    fun create(cartContext: CartContext): PaymentProcessor
}
