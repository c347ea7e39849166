/*
 * Loads the owner's locations and marks each one whose id is in the stored favorite ids. The owner
 * id is fetched first, then the favorite ids, then the location list, and each entity is copied
 * with its favorite flag set.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.core.domain.WapLocationEntity
import app.datasource.FavoriteLocationIdRepository
import app.datasource.GymRepository
import query.LocationQuery
import requestparams.WapLocationsParam
import app.core.usecase.UnitIntegerUseCase

@StabilityInferred(parameters = 1)
class GetWapLocationsV2(
    private val getOwnerId: UnitIntegerUseCase,
    private val locationRepository: GymRepository,
    private val favoriteLocationIdRepository: FavoriteLocationIdRepository
) : UseCase<WapLocationsParam?, List<WapLocationEntity>> {

    override suspend operator fun invoke(param: WapLocationsParam?): List<WapLocationEntity> {
        // A null param throws before any repository is called.
        val validParam = param ?: throw IllegalArgumentException("Missing params")

        val query = LocationQuery(
            ownerId = getOwnerId(),
            pageSize = validParam.pageSize ?: Int.MAX_VALUE,
            sortOrder = validParam.sortOrder
        )
        val favoriteIds = favoriteLocationIdRepository.getFavoriteLocationIdsSuspend()

        // The favorite ids are read once before mapping, so every entity is checked against the
        // same set.
        return locationRepository.getLocationListSuspend(query).map { entity ->
            entity.copy(isFavorite = favoriteIds.contains(entity.id))
        }
    }
}
