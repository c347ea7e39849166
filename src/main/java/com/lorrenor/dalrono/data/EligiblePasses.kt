/*
 * Serializable holder of an optional service id and its PassDetails list, each null when its key
 * is absent.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class EligiblePasses(
    val serviceId: String? = null,
    val passes: List<PassDetails>? = null
)
