/*
 * Serializable result holding dry-run chains and anticipated outcomes, both null by default.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class IncentivizedActionsResult(
    var chains: List<DryRunChain>? = null,
    var anticipatedOutcomes: List<AnticipatedOutcome>? = null
)
