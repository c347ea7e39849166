package com.weldaza.fma.core.domain

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize
import java.time.ZoneId

/**
 * Where a class or visit takes place: the site, the site's location and the master location id,
 * with the location's address, phone and time zone.
 */
@Parcelize
data class ClassLocation2(
    val siteId: Int,
    val siteLocationId: Int,
    val masterLocationId: Long,
    val name: String,
    val address: AddressEntity,
    val locationName: String,
    val phone: String,
    val timeZoneId: ZoneId,
) : Serializable, Parcelable {
    /** The site location id, under the name the mappers read it by. */
    val locationId: Int get() = siteLocationId

    /** The location's time zone, under the name the mappers read it by. */
    val timeZone: ZoneId get() = timeZoneId
}
