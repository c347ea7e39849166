/*
 * Maps between domain and cache shapes for gender options and location info. Cached gender options
 * become domain entities, while a domain location entity is flattened into a cache row: its nested
 * contact fields are copied one by one and its FmxStatus is reduced to a button label string and a
 * URL template string.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.GenderOptionEntity
import com.weldaza.fma.core.data.cache.entities.WapLocationInfo
import com.weldaza.fma.core.domain.FmxStatus
import com.weldaza.fma.core.domain.WapLocationInfoEntity

/**
 * Renames genderOptionName to name; all other fields are copied unchanged.
 */
fun com.weldaza.fma.core.data.cache.entities.CachedGenderOption.toDomainModel() =
    GenderOptionEntity(
        id = id,
        siteId = siteId,
        name = genderOptionName,
        isActive = isActive,
        isSystem = isSystem
    )

/**
 * Converts the domain [WapLocationInfoEntity] into the cache-layer [WapLocationInfo].
 */
internal fun WapLocationInfoEntity.toCacheEntity(): WapLocationInfo {
    return WapLocationInfo(
        id = id,
        siteId = siteId,
        locationId = locationId,
        name = contactInfo.name,
        address = contactInfo.address,
        address2 = contactInfo.address2,
        comments = contactInfo.comments,
        phone = contactInfo.phone,
        email = contactInfo.email,
        website = contactInfo.website,
        businessHourMonday = contactInfo.businessHourMonday,
        businessHourTuesday = contactInfo.businessHourTuesday,
        businessHourWednesday = contactInfo.businessHourWednesday,
        businessHourThursday = contactInfo.businessHourThursday,
        businessHourFriday = contactInfo.businessHourFriday,
        businessHourSaturday = contactInfo.businessHourSaturday,
        businessHourSunday = contactInfo.businessHourSunday,
        latitude = contactInfo.latitude,
        longitude = contactInfo.longitude,
        fitmetrixButtonLabel = when (val fi = fitmetrixInfo) {
            // A disabled status is stored as an empty string, so the cache row keeps no separate
            // flag and empty text stands for disabled.
            FmxStatus.Disabled -> ""
            is FmxStatus.FmxEnabled -> fi.buttonLabel
        },
        fitmetrixUrlTemplate = when (val fi = fitmetrixInfo) {
            // Uses the same empty-string rule as the label, so both strings are empty together
            // whenever the status is Disabled.
            FmxStatus.Disabled -> ""
            is FmxStatus.FmxEnabled -> fi.urlTemplate
        },
        settings = settings.toClassInfo()
    )
}
