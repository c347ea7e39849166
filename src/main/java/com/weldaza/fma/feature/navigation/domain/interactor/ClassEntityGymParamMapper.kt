/*
 * Finds the cached location that matches a class entity's location and returns its id wrapped in a
 * SelectGymParam.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import app.datasource.EntityStore
import app.datasource.LocationCache
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.core.domain.mapper.matchesLocation
import requestparams.SelectGymParam

class ClassEntityGymParamMapper(
    private val locationRepository: LocationCache,
) : EntityStore<ClassEntity> {
    override suspend fun save(entity: ClassEntity): SelectGymParam {
        // A null cache becomes an empty list, so first throws NoSuchElementException when no
        // cached location matches, including when nothing is cached.
        return locationRepository.getCachedLocations().orEmpty().first {
            it.matchesLocation(entity.location)
        }.let { SelectGymParam(it.id) }
    }
}
