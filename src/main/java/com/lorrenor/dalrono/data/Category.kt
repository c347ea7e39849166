/*
 * Serializable category holding an optional id, name and nested subcategory list.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class Category(
    val id: Int? = null,
    val name: String? = null,
    val subcategories: List<Subcategory>? = null
)
