package com.lorrenor.dalrono.data.apiPostModels

import kotlinx.serialization.Serializable

/***
 * A representation of a request for adding a payment method
 *
 */
@Serializable
data class AddPaymentMethodRequest(
    val paymentMethodId: String
)
