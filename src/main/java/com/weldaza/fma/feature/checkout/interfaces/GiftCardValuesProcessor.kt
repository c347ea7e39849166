/*
 * Suspending contract that turns a raw gift card request into a payment method event.
 */
package com.weldaza.fma.feature.checkout.interfaces

import app.cart.state.GiftCardRequest
import app.cart.state.PaymentMethodEvent

interface GiftCardValuesProcessor {
    suspend fun processRawGiftCardValues(rawGCValues: GiftCardRequest): PaymentMethodEvent
}
