/*
 * Holds gift card data for kotlinx.serialization; only balance is publicly readable.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
class GiftCardDetails(
    private val id: String? = null,
    private val name: String? = null,
    val balance: Double? = null,
    private val purchasedInConsumerMode: Boolean? = null
)
