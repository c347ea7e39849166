/*
 * Converts location data between the cache entity BusinessLocationInfo, the domain
 * BusinessLocationInfoEntity and the DalroNoLocationFields holder. The two cache mappers run in
 * opposite directions over the same seven fields, so a domain value survives a trip through the
 * cache unchanged. Location supplies only ids and the studio name, while both business-location
 * types supply a name, a phone and a timezone.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.cache.entities.BusinessLocationInfo
import com.weldaza.fma.core.domain.BusinessLocationInfoEntity
import com.lorrenor.dalrono.data.BusinessLocation
import com.lorrenor.dalrono.data.ClassBusinessLocation
import com.galrelor.domain.Location

internal fun BusinessLocationInfo.toDomain(): BusinessLocationInfoEntity {
    return BusinessLocationInfoEntity(
        siteId = siteId,
        locationId = locationId,
        siteName = siteName,
        locationName = locationName,
        masterLocationId = masterLocationId,
        phoneNumber = phoneNumber,
        timezoneId = timezoneId,
    )
}

/**
 * Numeric ids become strings: id goes to masterLocationId and siteLocationId to locationId.
 * Location name, phone and timezone are not passed, so they take the constructor's defaults.
 */
internal fun Location.toDomain(): BusinessLocationInfoEntity {
    return BusinessLocationInfoEntity(
        siteId = siteId.toString(),
        locationId = siteLocationId.toString(),
        siteName = studioName,
        masterLocationId = id.toString(),
    )
}

/**
 * Phone and timezone come from nested objects, so either is null when its enclosing object is
 * null.
 */
internal fun ClassBusinessLocation.toDomain() =
    DalroNoLocationFields(
        locationStandardId = this.id,
        locationName = this.name,
        phoneNumber = this.phone?.phone,
        timezoneId = this.localeDetails?.timezone,
    )

internal fun BusinessLocationInfoEntity.toCacheEntity(): BusinessLocationInfo {
    return BusinessLocationInfo(
        siteId = siteId,
        locationId = locationId,
        siteName = siteName,
        locationName = locationName,
        masterLocationId = masterLocationId,
        phoneNumber = phoneNumber,
        timezoneId = timezoneId
    )
}

/**
 * Same field selection as the ClassBusinessLocation mapper, applied to BusinessLocation.
 */
internal fun BusinessLocation.toDomain() =
    DalroNoLocationFields(
        locationStandardId = this.id,
        locationName = this.name,
        phoneNumber = this.phone?.phone,
        timezoneId = this.localeDetails?.timezone,
    )
