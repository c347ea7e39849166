/*
 * Serializable id, label and type strings; absent fields decode as null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class ClassDetailServiceGroup(
    val id: String? = null,
    val label: String? = null,
    val type: String? = null
)
