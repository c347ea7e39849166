/*
 * Serializable included-item record; every field defaults to null except pricing, which starts as
 * a new ContractPricing.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class IncludedItems(
    var id: String? = null,
    var name: String? = null,
    var recurrenceType: String? = null,
    var quantity: Int? = null,
    var initialCredits: Int? = null,
    var pricing: ContractPricing? = ContractPricing(),
    var grantsMembership: String? = null
)
