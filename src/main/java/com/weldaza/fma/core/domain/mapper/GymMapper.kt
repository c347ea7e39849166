/*
 * Maps the cache-layer WapLocationEntity, named with its full package, to the domain type of the
 * same simple name, field for field, with name becoming locationName.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.WapLocationEntity

fun com.weldaza.fma.core.data.cache.entities.WapLocationEntity.toGym() =
    WapLocationEntity(
        id = this.id,
        locationName = this.name,
        country = this.country,
        city = this.city,
        state = this.state,
        address = this.address,
        siteId = this.siteId,
        locationId = this.locationId,
        latitude = this.latitude,
        longitude = this.longitude,
        isFavorite = this.isFavorite
    )
