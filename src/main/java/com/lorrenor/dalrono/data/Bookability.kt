/*
 * Serializable bookability result for one cart item; every field defaults to null, so absent keys
 * decode as null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class Bookability(
    var cartItemId: String? = null,
    var bookabilityStatus: String? = null,
    var description: String? = null,
    var classBookabilityReason: String? = null,
    var totalSelectedInstances: Int? = null,
    var totalCreditsCount: Int? = null,
)
