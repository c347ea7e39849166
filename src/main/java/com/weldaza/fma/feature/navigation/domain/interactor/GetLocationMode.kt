/*
 * Reports whether the current owner has exactly one location, either as a single suspending lookup
 * or as a Flow that emits a new LocationMode on each location list update.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import app.core.usecase.UnitIntegerUseCase
import app.datasource.GymRepository
import query.LocationQuery
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.feature.navigation.domain.LocationMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetLocationMode(
    private val getOwnerId: UnitIntegerUseCase,
    private val locationRepository: GymRepository
) : FlowUseCase<Unit, LocationMode> {
    suspend fun asSuspending(): LocationMode {
        val ownerCode = getOwnerId()
        val list = locationRepository.getLocationListSuspend(LocationQuery(ownerCode))
        // The flag is true only for a size of exactly one: one location gives true, while zero or
        // two give false.
        return LocationMode(list.size == 1)
    }

    override fun invoke(param: Unit?): Flow<LocationMode> {
        // The owner code is read once per invoke call, so the returned flow keeps querying that
        // owner's locations.
        val ownerCode = getOwnerId()
        return locationRepository.getLocationList(LocationQuery(ownerCode))
            .map { LocationMode(it.size == 1) }
    }
}
