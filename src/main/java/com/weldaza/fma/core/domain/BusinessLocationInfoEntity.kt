/*
 * Names a business location by required site and location ids, with optional details that default
 * to null.
 */
package com.weldaza.fma.core.domain

data class BusinessLocationInfoEntity(
    val siteId: String,
    val locationId: String,
    val siteName: String? = null,
    val locationName: String? = null,
    val masterLocationId: String? = null,
    val phoneNumber: String? = null,
    val timezoneId: String? = null
)
