/*
 * Serializable pair of optional fees for late cancellations and no-shows, each null when absent.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class CancellationPolicyFee(
    val lateCancel: CancellationFee? = null,
    val noShow: CancellationFee? = null
)
