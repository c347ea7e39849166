/*
 * Serializable dry-run record for one rule, nesting its DryRunCondition results and
 * AnticipatedOutcome list; every field is nullable and defaults to null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class DryRunRule(
    var ruleId: String? = null,
    var lineageId: String? = null,
    var name: String? = null,
    var status: String? = null,
    var conditions: List<DryRunCondition>? = null,
    var anticipatedOutcomes: List<AnticipatedOutcome>? = null,
    var isRejected: Boolean? = null,
)
