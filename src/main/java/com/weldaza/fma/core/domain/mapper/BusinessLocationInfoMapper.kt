package com.weldaza.fma.core.domain.mapper

import com.galrelor.domain.Location
import com.weldaza.fma.core.domain.BusinessLocationInfoEntity

/**
 * A site location as the business location info cache keeps it; the location's own id is the
 * master location id that the selected gym resolves to.
 */
fun Location.fromLocation(): BusinessLocationInfoEntity = BusinessLocationInfoEntity(
    siteId = siteId.toString(),
    locationId = siteLocationId.toString(),
    siteName = studioName,
    locationName = name,
    masterLocationId = id.toString(),
    phoneNumber = phone,
    timezoneId = timezoneId,
)
