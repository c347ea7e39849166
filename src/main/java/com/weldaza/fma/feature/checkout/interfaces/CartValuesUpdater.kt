/*
 * Suspending contract that applies a payment-replacement action through a cart service and returns
 * the next checkout event.
 */
package com.weldaza.fma.feature.checkout.interfaces

import app.cart.state.CheckoutEvent
import app.cart.state.ReplacePaymentsAction

interface CartValuesUpdater {
    suspend fun processCartUpdate(
        values: ReplacePaymentsAction,
        apiService: CoroutineCartService,
        currentCartResponse: CheckoutEvent
    ): CheckoutEvent
}
