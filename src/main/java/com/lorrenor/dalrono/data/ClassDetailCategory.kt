/*
 * Serializable id and name pair; either may be absent and then stays null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class ClassDetailCategory(
    val id: String? = null,
    val name: String? = null
)
