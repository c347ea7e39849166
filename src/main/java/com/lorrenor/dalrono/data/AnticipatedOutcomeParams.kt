/*
 * Serializable nested outcome parameters; credit, amount and ledger all default to null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class AnticipatedOutcomeParams(
    var credit: CreditParams? = null,
    var amount: Int? = null,
    var ledger: String? = null
)
