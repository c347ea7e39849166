/*
 * Presents a PaymentSheet for a payment intent, using the client secret and sheet configuration
 * held in its gateway configuration.
 */
package com.weldaza.fma.feature.checkout.thirdparty.stripe

import com.weldaza.fma.model.payment.StripeConfiguration
import com.stripe.android.paymentsheet.PaymentSheet

class StripeGatewayHandler(
    private val config: StripeConfiguration.StripeGatewayConfiguration
) : PaymentSheetHandler {

    override fun present(paymentSheet: PaymentSheet) {
        paymentSheet.presentWithPaymentIntent(config.stripeGatewayClientSecret, config.stripeConfiguration)
    }
}
