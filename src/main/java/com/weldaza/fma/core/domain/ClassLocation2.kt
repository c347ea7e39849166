package com.weldaza.fma.core.domain

import java.io.Serializable
import java.time.ZoneId

/**
 * Where a class or visit takes place: the site, the site's location and the master location id,
 * with the location's address, phone and time zone.
 */
data class ClassLocation2(
    val siteId: Int,
    val siteLocationId: Int,
    val masterLocationId: Long,
    val name: String,
    val address: AddressEntity,
    val locationName: String,
    val phone: String,
    val timeZoneId: ZoneId,
) : Serializable
