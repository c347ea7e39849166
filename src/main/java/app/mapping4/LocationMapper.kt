/*
 * Converts a remote gym location into ClassLocation2, requiring all three ids and resolving its
 * time zone.
 */
package app.mapping4

import com.weldaza.fma.core.data.remote.model.Location
import com.weldaza.fma.core.domain.AddressEntity
import com.weldaza.fma.core.domain.ClassLocation2
import java.time.DateTimeException
import java.time.ZoneId

/**
 * Map a gym location to [ClassLocation2].
 */
internal fun Location.toLocation(): ClassLocation2 {
    // A null siteId, siteLocationId or masterLocationId throws IllegalStateException with no
    // message; the other text fields default to empty.
    return ClassLocation2(
        siteId = siteId ?: throw IllegalStateException(),
        siteLocationId = siteLocationId ?: throw IllegalStateException(),
        masterLocationId = masterLocationId ?: throw IllegalStateException(),
        name = siteName.orEmpty(),
        locationName = locationName.orEmpty(),
        address = AddressEntity("", "", "", "", ""),
        phone = phoneNumber.orEmpty(),
        timeZoneId = timeZoneId?.let {
            try {
                ZoneId.of(it)
            } catch (e: DateTimeException) {
                // An unknown or malformed zone id is handled like a missing one and uses the
                // device's default zone.
                ZoneId.systemDefault()
            }
        } ?: ZoneId.systemDefault()
    )
}
