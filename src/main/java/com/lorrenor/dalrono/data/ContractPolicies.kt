/*
 * Serializable pricing and billing schedule, each defaulting to a fresh instance rather than null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class ContractPolicies(
    var pricing: ContractPricing? = ContractPricing(),
    var billingSchedule: BillingSchedule? = BillingSchedule()
)
