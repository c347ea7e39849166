/*
 * Serializable outcome record whose type, target and params all default to null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class AnticipatedOutcome(
    var type: String? = null,
    var target: String? = null,
    var params: AnticipatedOutcomeParams? = null
)
