/*
 * Serializable request body carrying a required serviceCartId and bookWith string, with no
 * defaults.
 */
package com.lorrenor.dalrono.data.apiPostModels

import kotlinx.serialization.Serializable

@Serializable
data class BookWithPostRequest(
    val serviceCartId: String,
    val bookWith: String,
)
