/*
 * Models one bookable service for kotlinx.serialization; every field defaults to null, so keys
 * missing from input decode as null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only staffSpecificationIds uses a different serialized key, staffSpecificationIDs.
 */
@Serializable
data class AppointmentService(
    val id: String? = null,
    val businessId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val defaultDuration: Int? = null,
    val bookableOnline: Boolean? = null,
    val serviceGroup: ServiceGroup? = null,
    val categories: List<Category>? = null,
    val staffIds: List<String>? = null,
    @SerialName("staffSpecificationIDs")
    val staffSpecificationIds: List<String>? = null,
)
