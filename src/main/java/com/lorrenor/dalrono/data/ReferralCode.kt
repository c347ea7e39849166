/*
 * Serializable record of an optional discount id and dry-run result.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class ReferralCode (
    private val discountId: String? = null,
    private val dryRun: IncentivizedActionsResult? = null,
)
