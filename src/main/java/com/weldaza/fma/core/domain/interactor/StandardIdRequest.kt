/*
 * Bundles a business id, a source id and an optional source key type into one request.
 */
package com.weldaza.fma.core.domain.interactor

import com.lorrenor.dalrono.data.StandardIdSourceKeys

data class StandardIdRequest(
    val businessId: String,
    val sourceId: String,
    val type: StandardIdSourceKeys?,
)
