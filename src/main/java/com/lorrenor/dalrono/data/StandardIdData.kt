/*
 * Serializable identifier record with five string fields; each is nullable and defaults to null,
 * so omitted keys still decode.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class StandardIdData(
    val standardId: String? = null,
    val sourcePlatform: String? = null,
    val businessId: String? = null,
    val sourceModel: String? = null,
    val sourceId: String? = null
)
