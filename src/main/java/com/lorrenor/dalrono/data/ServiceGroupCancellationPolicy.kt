/*
 * Serializable cancellation settings for a service group, including an early-cancel offset,
 * charges, fees and an enable flag.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from the input still decode.
 */
@Serializable
data class ServiceGroupCancellationPolicy(
    val serviceGroupId: String? = null,
    val earlyCancelOffsetMinutes: Int? = null,
    val consumerCancellationEnabled: Boolean? = null,
    val lateCancelCharges: Double? = null,
    val noShowCharges: Double? = null,
    val cancellationFees: com.lorrenor.dalrono.data.CancellationPolicyFee? = null,
)
