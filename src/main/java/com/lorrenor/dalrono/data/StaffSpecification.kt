/*
 * Serializable staff entry whose six fields, including the maskStaff flag, are nullable and
 * default to null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class StaffSpecification(
    var id: String? = null,
    var displayLabel: String? = null,
    var gender: String? = null,
    var avatar: String? = null,
    var bio: String? = null,
    var maskStaff: Boolean? = null,
)
