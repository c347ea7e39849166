/*
 * Suspending contract that reads a raw gift card request into a payment method event.
 */
package com.weldaza.fma.feature.checkout.interfaces

import app.cart.state.GiftCardRequest
import app.cart.state.PaymentMethodEvent

interface GiftCardValuesReader {
    suspend fun readRawGiftCardValues(rawGCValues: GiftCardRequest): PaymentMethodEvent
}
