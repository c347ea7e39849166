package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/** A membership a class or course is restricted to. */
@Serializable
data class RestrictedToMemberships(
    val id: String? = null,
    val name: String? = null,
)
