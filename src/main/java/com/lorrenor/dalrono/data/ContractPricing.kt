/*
 * Serializable pair of initial and recurring prices, read from keys "initial" and "recurring";
 * each stays null when absent.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContractPricing (
    @SerialName ("initial")
    var initialPrice: ContractPricingValue? = null,
    @SerialName ("recurring")
    var recurringPrice: ContractPricingValue? = null
)
