/*
 * Holds the four nullable location fields that both business-location mappers extract.
 */
package com.weldaza.fma.core.domain.mapper

internal data class DalroNoLocationFields(
    val locationStandardId: String?,
    val locationName: String?,
    val phoneNumber: String?,
    val timezoneId: String?,
)
