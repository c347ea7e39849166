package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.ClassLocation2
import com.weldaza.fma.core.domain.WapLocationEntity

// ========== Domain Entity: WapLocationEntity ==========

/**
 * Returns true when this domain [WapLocationEntity] matches the given [ClassLocation2].
 * Both use (siteId, locationId) as the composite key.
 */
internal fun WapLocationEntity?.matchesLocation(classLocation: ClassLocation2?): Boolean {
    // Null on either side, including both, is never a match.
    if (this == null || classLocation == null) return false
    // Compares siteLocationId, not ClassLocation2.id, against locationId.
    return siteId == classLocation.siteId.toLong() && locationId == classLocation.siteLocationId.toLong()
}

/**
 * Returns true when this domain [ClassLocation2] refers to the given [WapLocationEntity].
 * Note: [ClassLocation2] keeps the location id in [ClassLocation2.siteLocationId], while
 * [WapLocationEntity] keeps the same value in [WapLocationEntity.locationId].
 */
fun ClassLocation2?.isAtLocation(location: WapLocationEntity?): Boolean {
    // A null receiver reaches matchesLocation as null, which yields false.
    return location?.matchesLocation(this) ?: false
}

/**
 * Returns true when this domain [WapLocationEntity] has the given siteId/locationId pair.
 */
fun WapLocationEntity.matchesSiteAndLocation(siteId: Long, locationId: Long): Boolean {
    return this.siteId == siteId && this.locationId == locationId
}

/**
 * Returns true when both domain [WapLocationEntity] instances refer to the same location.
 */
fun WapLocationEntity.isSameLocation(other: WapLocationEntity?): Boolean {
    // A null other is never the same location.
    return other != null && siteId == other.siteId && locationId == other.locationId
}
