package com.lorrenor.dalrono.data.apiPostModels

import kotlinx.serialization.Serializable

/**
 * A representation of a request for adding gift card
 */
@Serializable
data class AddGiftCardPostRequest(
    val code: String? = null
)
