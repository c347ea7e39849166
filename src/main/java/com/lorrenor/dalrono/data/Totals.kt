/*
 * Serializable money totals with nested discount and detail breakdowns, where every field is
 * nullable and defaults to null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/**
 * Fields absent from the input decode to null.
 */
@Serializable
data class Totals(
    val total: Double? = null,
    val netTotal: Double? = null,
    val subTotal: Double? = null,
    val totalDiscount: Double? = null,
    val totalTax: Double? = null,
    val totalFee: Double? = null,
    val amountRemaining: Double? = null,
    val discounts: Discounts? = null,
    val details: TotalDetails? = null
)
