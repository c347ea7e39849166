/*
 * Pairs one gateway payment id with its status in a payment status reply.
 */
package com.galrelor.android.api.sales.model.pos.cart

import androidx.annotation.Keep

@Keep
data class GatewayPaymentDetail(
    val GatewayPaymentId: String,
    val Status: String
)
