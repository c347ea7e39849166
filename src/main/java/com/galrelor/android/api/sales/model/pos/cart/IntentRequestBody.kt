/*
 * Request body choosing recurring-payment setup and the URL the payment flow returns to.
 */
package com.galrelor.android.api.sales.model.pos.cart

import androidx.annotation.Keep

@Keep
data class IntentRequestBody(
    val SetupForRecurringPayment: Boolean,
    val PaymentReturnUrl: String
)
