/*
 * Serializable stage record holding a charge date, grant strings and an amount, each nullable and
 * null by default.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
class ContractScheduleBreakdown(
    var stage: String? = null,
    var chargeDate: String? = null,
    var grants: ArrayList<String>? = null,
    var amount: Double? = null
)
