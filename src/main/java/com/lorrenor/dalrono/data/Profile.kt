/*
 * Serializable profile with optional first and last names and membership strings, empty by
 * default.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class Profile (
    val firstName: String? = null,
    val lastName: String? = null,
    val memberships: ArrayList<String> = ArrayList()
)
