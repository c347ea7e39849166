package com.lorrenor.dalrono.data.apiPostModels

import kotlinx.serialization.Serializable

/**
 * A representation of a request for adding promo code
 */
@Serializable
class AddPromoCodePostRequest(
    val promoCode: String
)
