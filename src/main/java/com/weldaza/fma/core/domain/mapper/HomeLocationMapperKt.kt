/*
 * Builds a HomeLocationEntity from a possibly null HomeLocation, using 0 ids and empty names for
 * missing values.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.remote.model.HomeLocation
import com.weldaza.fma.core.domain.HomeLocationEntity
import java.time.ZoneId

fun HomeLocation?.toSiteLocation(): HomeLocationEntity =
    HomeLocationEntity(
        siteId = this?.siteId ?: 0L,
        locationId = this?.locationId ?: 0L,
        siteName = this?.siteName ?: "",
        locationName = this?.locationName ?: "",
        timeZoneId = this?.timeZoneId?.let {
            // A time zone id that ZoneId.of rejects, like a null id, falls back to the device's
            // default zone.
            try {
                ZoneId.of(it)
            } catch (e: Exception) {
                ZoneId.systemDefault()
            }
        } ?: ZoneId.systemDefault()
    )
