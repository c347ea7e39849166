/*
 * One payment's result in a cart-cancel response: gateway id, payment and cancel status, and
 * reason.
 */
package com.galrelor.android.api.sales.model.pos.cart

import androidx.annotation.Keep

@Keep
data class CancelCartPaymentItem(
    val PaymentMethodType: String?,
    val GatewayPaymentId: String?,
    val PaymentStatus: String?,
    val CancelStatus: String?,
    val Reason: String?
)
