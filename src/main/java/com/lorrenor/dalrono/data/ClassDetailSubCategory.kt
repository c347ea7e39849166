package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/**
 * Represents a sub category of a class.
 *
 * @property id The unique identifier of the sub category.
 * @property name The name of the sub category.
 */
@Serializable
data class ClassDetailSubCategory(
    private val id: String? = null,
    private val name: String? = null,
)
