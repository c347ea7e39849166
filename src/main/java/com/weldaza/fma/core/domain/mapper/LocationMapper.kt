package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.AddressEntity
import com.weldaza.fma.core.domain.ClassLocation2
import com.galrelor.domain.Location
import java.time.DateTimeException
import java.time.ZoneId

/**
 * Maps the SDK [Location] model to a domain [ClassLocation2].
 * Falls back to the system time zone when the location's zone id is missing or invalid.
 */
fun Location.toLocation(): ClassLocation2 {
    // Null text fields become empty strings and every field is trimmed, so " 90210 " is stored as
    // "90210".
    val country = (country ?: "").trim()
    val address1 = (address ?: "").trim()
    val city = (city ?: "").trim()
    val postalCode = (postalCode ?: "").trim()
    val stateProvCode = (stateProvCode ?: "").trim()
    // A null id, or one ZoneId.of rejects with DateTimeException (which includes
    // ZoneRulesException), falls back to the device zone. Times then follow the device's zone, not
    // the studio's.
    val timezone = (timezoneId?.let {
        try {
            ZoneId.of(it)
        } catch (e: DateTimeException) {
            ZoneId.systemDefault()
        }
    }) ?: ZoneId.systemDefault()
    // AddressEntity takes positional arguments, so their order must follow its parameter order.
    return ClassLocation2(
        siteId = siteId,
        siteLocationId = siteLocationId,
        masterLocationId = id.toLong(),
        name = studioName ?: "",
        locationName = name ?: "",
        address = AddressEntity(
            country,
            address1,
            stateProvCode,
            city,
            postalCode
        ),
        phone = (phone ?: "").trim(),
        timeZoneId = timezone
    )
}
