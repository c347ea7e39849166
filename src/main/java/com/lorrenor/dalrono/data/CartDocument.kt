/*
 * Serializable cart-item document with contract details, signature, status and reference; null
 * defaults let those keys be absent when decoding.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class CartDocument(
    val cartItemId: String? = null,
    val documentType: String? = null,
    val contractDetails: ContractDetails? = null,
    val contractSignature: ContractSignature? = null,
    val status: String? = null,
    val reference: String? = null
)
