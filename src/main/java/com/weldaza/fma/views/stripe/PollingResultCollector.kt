/*
 * Reacts to polling-state updates from the payment polling view model and closes the Stripe
 * payment flow on a final outcome. Success closes it with SUCCESS and Timeout with TIMED_OUT, each
 * after a log line. Error only logs its message and leaves the flow open, so a later Success or
 * Timeout can still close it. Idle and Processing do nothing.
 */
package com.weldaza.fma.views.stripe

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger2

internal class PollingResultCollector(
    private val activity: StripeWebViewActivity,
) : FlowCollector<PaymentPollingViewModel.PaymentPollingState> {
    /**
     * Handles polling state changes.
     * - Success/Timeout: Closes the payment flow with the matching status
     * - Error: Logs failure details
     * - Idle/Processing: No action required
     */
    override suspend fun emit(value: PaymentPollingViewModel.PaymentPollingState) {
        when (value) {
            is PaymentPollingViewModel.PaymentPollingState.Success -> {
                Logger2.info(
                    "Stripe_WebPayment_Logs",
                    "closePaymentFlow called from Polling Result Success"
                )
                StripeWebViewActivity.closePaymentFlow(activity, PaymentStatus(PaymentStatus.Status.SUCCESS))
            }

            // Timeout is matched as a single object, without is. It closes with TIMED_OUT rather
            // than a failure status.
            PaymentPollingViewModel.PaymentPollingState.Timeout -> {
                Logger2.info(
                    "Stripe_WebPayment_Logs",
                    "closePaymentFlow called from Polling Result Timeout"
                )
                StripeWebViewActivity.closePaymentFlow(activity, PaymentStatus(PaymentStatus.Status.TIMED_OUT))
            }

            is PaymentPollingViewModel.PaymentPollingState.Error ->
                Logger2.info("Stripe_WebPayment_Logs", "Polling error - ${value.message}")

            PaymentPollingViewModel.PaymentPollingState.Idle,
            is PaymentPollingViewModel.PaymentPollingState.Processing,
            -> {
                // Intermediate states: no action needed
            }
        }
    }
}
