/*
 * Serializable payment intent record; every field defaults to null, so keys absent from the input
 * still decode.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class PaymentIntent(
    val paymentIntentIdentifier: String? = null,
    val publishableKey: String? = null,
    val clientSecret: String? = null,
    val qrCode: String? = null,
    val expiryAtUtc: String? = null,
)
