package com.weldaza.fma.feature.checkout.thirdparty

import com.lorrenor.dalrono.data.PaymentIntent
import com.galrelor.android.api.sales.model.pos.cart.StripeUIPayment

/**
 * Sealed, so a when over it must cover both the legacy and dalrono intent forms.
 */
sealed class PaymentIntentWrapper {
    data class LegacyPaymentIntentWrapper(
        val legacyPaymentIntent: StripeUIPayment
    ) : PaymentIntentWrapper()

    data class DalronoPaymentIntentWrapper(
        val dalronoPaymentIntent: PaymentIntent
    ) : PaymentIntentWrapper()
}
