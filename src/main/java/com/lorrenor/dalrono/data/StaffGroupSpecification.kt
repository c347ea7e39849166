/*
 * Serializable group entry with id, label and description, all nullable and null by default.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class StaffGroupSpecification(
    var id: String? = null,
    var displayLabel: String? = null,
    var description: String? = null,
)
