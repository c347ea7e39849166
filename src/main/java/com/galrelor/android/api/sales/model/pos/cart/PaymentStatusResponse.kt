/*
 * Payment status reply for a cart: each gateway payment's detail, the final status and the
 * subscriber id.
 */
package com.galrelor.android.api.sales.model.pos.cart

import androidx.annotation.Keep

@Keep
data class PaymentStatusResponse(
    val GatewayPaymentDetails: List<GatewayPaymentDetail>,
    val FinalPaymentStatus: String,
    val CartId: String,
    val SubscriberId: Long,
)
