/*
 * Plain serializable record for an add-on's descriptive, scheduling and staff details.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so absent keys decode without error.
 */
@Serializable
data class AddOn (
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val serviceCategoryId: String? = null,
    val durationInMinutes: Int? = null,
    val isBookableOnline: Boolean? = null,
    val staffSpecificationIds: List<String>? = null,
    val creditCost: Int? = null
)
