package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/** The room a class instance takes place in. */
@Serializable
data class Room(
    val id: String? = null,
    val name: String? = null,
)
