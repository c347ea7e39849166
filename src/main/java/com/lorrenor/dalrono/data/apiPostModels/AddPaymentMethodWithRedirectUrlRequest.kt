package com.lorrenor.dalrono.data.apiPostModels

import kotlinx.serialization.Serializable

/***
 * A representation of a request for adding a payment method with a payment redirect url
 *
 */
@Serializable
data class AddPaymentMethodWithRedirectUrlRequest(
    val paymentMethodId: String,
    val paymentRedirectUrl: String
)
