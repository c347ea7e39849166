/*
 * Reads raw gift card values through the held reader service on the IO dispatcher and returns its
 * payment method event unchanged.
 */
package com.weldaza.fma.feature.checkout.interfaces

import app.cart.state.GiftCardRequest
import app.cart.state.PaymentMethodEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WalletRepositoryImpl(initialApiService: GiftCardValuesReader) : GiftCardValuesProcessor {
    private var apiService = initialApiService
    private val scope = CoroutineScope(Dispatchers.IO)

    override suspend fun processRawGiftCardValues(rawGCValues: GiftCardRequest): PaymentMethodEvent {
        // withContext suspends the caller until the read ends on an IO thread, so a main-thread
        // caller isn't blocked.
        val result = withContext(Dispatchers.IO) {
            apiService.readRawGiftCardValues(rawGCValues)
        }
        return result
    }
}
