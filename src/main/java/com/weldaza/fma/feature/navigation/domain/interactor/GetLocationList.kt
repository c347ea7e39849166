/*
 * Loads the owner's locations either once, through the suspending getLocations, or as a stream,
 * through invoke; both paths build the same query from the owner id and the request's page size
 * and sort order.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.core.domain.WapLocationEntity
import app.datasource.GymRepository
import kotlinx.coroutines.flow.Flow
import query.LocationQuery
import requestparams.WapLocationsParam
import app.core.usecase.UnitIntegerUseCase

class GetLocationList(
    private val getOwnerId: UnitIntegerUseCase,
    private val locationRepository: GymRepository,
) : FlowUseCase<WapLocationsParam, List<WapLocationEntity>> {

    suspend fun getLocations(requestParam: WapLocationsParam): List<WapLocationEntity> {
        return locationRepository.getLocationListSuspend(
            params = LocationQuery(
                ownerId = getOwnerId(),
                pageSize = requestParam.pageSize ?: Int.MAX_VALUE,
                sortOrder = requestParam.sortOrder
            )
        )
    }

    override fun invoke(requestParam: WapLocationsParam?): Flow<List<WapLocationEntity>> {
        // Unlike getLocations, invoke takes a nullable parameter and rejects null before any query
        // is built or the owner id is read.
        if (requestParam == null) {
            throw IllegalArgumentException()
        }

        val locationQuery = LocationQuery(
            ownerId = getOwnerId(),
            pageSize = requestParam.pageSize ?: Int.MAX_VALUE,
            sortOrder = requestParam.sortOrder
        )
        return locationRepository.getLocationList(locationQuery)
    }
}
