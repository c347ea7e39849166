/*
 * Describes an API error body, which can also carry the dry-run incentive result and a cart.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DalroNoApiError(
    var type: String? = null,
    var title: String? = null,
    var status: Int? = null,
    var detail: String? = null,

    // Serialized under the "dryRun" key.
    @SerialName("dryRun")
    var incentivizedActionsResult: IncentivizedActionsResult? = null,
    var cart: DalronoCart? = null,

    @Transient
    var sourceAction: String? = null
)
