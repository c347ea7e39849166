package com.weldaza.fma.views.stripe

/**
 * Collects payment status updates from the polling view model and passes them to [StatusCollector].
 */
internal suspend fun StripeWebViewActivity.collectPaymentStatus() {
    // collect suspends until the flow completes or the calling coroutine is cancelled.
    StripeWebViewActivity.pollingViewModel(this@collectPaymentStatus).paymentStatus.collect(
        StatusCollector(
            this@collectPaymentStatus
        )
    )
}
