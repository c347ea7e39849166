/*
 * A sealed hierarchy of Stripe payment setups, so a when expression over it must cover all three
 * cases before it compiles.
 */
package com.weldaza.fma.model.payment

import com.stripe.android.paymentsheet.PaymentSheet

sealed class StripeConfiguration {
    /**
     * Pairs a client secret with a prebuilt PaymentSheet configuration, unlike the other two
     * cases, which carry raw keys.
     */
    data class StripeGatewayConfiguration(
        val stripeGatewayClientSecret: String,
        val stripeConfiguration: PaymentSheet.Configuration,
    ) : StripeConfiguration()

    data class GooglePayConfiguration(
        val clientSecret: String,
        val publishableKey: String,
        val paymentIntentId: String,
    ) : StripeConfiguration()

    data class WebPayConfiguration(
        val clientSecret: String,
        val publishableKey: String,
        val paymentIntentId: String,
    ) : StripeConfiguration()
}
