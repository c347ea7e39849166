/*
 * Serializable record pairing nullable lists of group and staff specifications, both null by
 * default.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class StaffGroup(
    var staffGroupSpecifications: List<StaffGroupSpecification>? = null,
    var staffSpecifications: List<StaffSpecification>? = null,
)
