package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/** The breakdown of a cart's totals: fees, taxes and what each payment source pays. */
@Serializable
data class TotalDetails(
    val fees: List<TotalFeeDetails> = emptyList(),
    val taxes: List<TotalTaxDetails> = emptyList(),
    val paymentSources: List<TotalPaymentSourceDetails> = emptyList(),
)
