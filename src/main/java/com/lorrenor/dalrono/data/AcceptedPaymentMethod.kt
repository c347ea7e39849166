package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/**
 * Represents accepted payment methods.
 *
 * @property id The ID.
 * @property name The name of this payment method.
 * @property method The payment method.
 *
 */
@Serializable
data class AcceptedPaymentMethod(
    val id: String? = null,
    val name: String? = null,
    val method: String? = null
)
