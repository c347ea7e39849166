/*
 * Response to cancelling a cart's payments, with an overall cancel status and per-payment results.
 */
package com.galrelor.android.api.sales.model.pos.cart

import androidx.annotation.Keep

@Keep
data class CancelCartPaymentsResponse(
    val CartId: String?,
    val CancelStatus: String?,
    val Payments: List<CancelCartPaymentItem>?
)
