package com.weldaza.fma.views.stripe

import kotlinx.coroutines.flow.FlowCollector

internal class StatusCollector(
    private val activity: StripeWebViewActivity,
) : FlowCollector<PaymentStatus?> {
    /**
     * Handles payment status updates. When a non-null status is received,
     * closes the payment flow with it. Null values are ignored.
     *
     * @param value The payment status, or null
     */
    override suspend fun emit(value: PaymentStatus?) {
        // Every non-null emission calls closePaymentFlow, so a repeated status closes again; null
        // never does.
        value?.let {
            StripeWebViewActivity.closePaymentFlow(activity, it)
        }
    }
}
