package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/** A client payment method chosen to pay a cart; [id] names one of the cart's client payment methods. */
@Serializable
data class SelectedPaymentMethods(
    val id: String? = null,
    val amount: Double? = null,
    val paymentIntent: PaymentIntent? = null,
)
