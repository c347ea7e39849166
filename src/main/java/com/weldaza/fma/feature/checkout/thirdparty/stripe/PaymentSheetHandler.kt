/*
 * A PaymentConfig that can present a given Stripe PaymentSheet.
 */
package com.weldaza.fma.feature.checkout.thirdparty.stripe

import com.weldaza.fma.feature.checkout.thirdparty.PaymentConfig
import com.stripe.android.paymentsheet.PaymentSheet

interface PaymentSheetHandler : PaymentConfig {
    fun present(paymentSheet: PaymentSheet)
}
