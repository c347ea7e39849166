/*
 * Serializable details of a pricing option: start and contractPolicies default to new
 * default-constructed instances, includedItems to an empty list, and contractScheduleBreakdown is
 * read from key "scheduleBreakdown".
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContractPricingOptionDetails (
    var start: Start? = Start(),
    var description: String? = null,
    var agreementTerms: String? = null,
    var contractPolicies: ContractPolicies? = ContractPolicies(),
    var includedItems: ArrayList<IncludedItems> = ArrayList(),
    @SerialName ("scheduleBreakdown")
    var contractScheduleBreakdown: ContractScheduleBreakdown? = null
)
