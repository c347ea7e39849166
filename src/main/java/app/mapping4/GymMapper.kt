/*
 * Converts between the remote Gym model and WapLocationEntity in both directions, so a stored
 * location can be handed back as a Gym.
 */
package app.mapping4

import com.weldaza.fma.core.data.remote.model.Gym
import com.weldaza.fma.core.domain.WapLocationEntity

/**
 * Null ids and coordinates default to 0 and null text to empty; isFavorite is always false here,
 * whatever the source holds.
 */
fun Gym.toDomain(): WapLocationEntity {
    return WapLocationEntity(
        id = this.id?.toLong() ?: 0L,
        locationName = this.studio.orEmpty(),
        country = this.country.orEmpty(),
        city = this.city.orEmpty(),
        state = this.state.orEmpty(),
        address = this.address.orEmpty(),
        siteId = this.studioId?.toLong() ?: 0L,
        locationId = this.locationId?.toLong() ?: 0L,
        latitude = this.latitude ?: 0.0,
        longitude = this.longitude ?: 0.0,
        isFavorite = false,
    )
}

/**
 * locationName fills both studio and name, and siteId is narrowed to Int with toInt, which wraps
 * values outside Int range.
 */
fun WapLocationEntity.toGym(): Gym {
    return Gym(
        id = this.id.toString(),
        studio = this.locationName,
        country = this.country,
        state = this.state,
        city = this.city,
        address = this.address,
        name = this.locationName,
        studioId = this.siteId.toInt(),
        locationId = this.locationId.toString(),
        latitude = this.latitude,
        longitude = this.longitude,
        isFavorite = this.isFavorite,
    )
}
