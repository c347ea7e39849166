/*
 * Serializable pairing of a service and cart item with pass strings; an omitted passes key decodes
 * to an empty list.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class ServicePasses(
    val serviceId: String? = null,
    val cartItemId: String? = null,
    val passes: ArrayList<String> = ArrayList(),
)
