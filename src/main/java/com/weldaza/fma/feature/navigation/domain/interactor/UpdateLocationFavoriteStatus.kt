/*
 * Adds or removes one location id in the favorite-id repository according to the request's flag,
 * running the repository call on the IO dispatcher.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.core.functional.DispatcherProvider
import app.datasource.FavoriteLocationIdRepository
import kotlinx.coroutines.withContext
import requestparams.LocationFavoriteParam

class UpdateLocationFavoriteStatus(
    private val favoriteLocationIdRepository: FavoriteLocationIdRepository,
    private val dispatcherProvider: DispatcherProvider,
) : UseCase<LocationFavoriteParam, Unit> {

    override suspend operator fun invoke(requestParam: LocationFavoriteParam?) {
        // A null request is rejected before switching dispatchers, so nothing is written.
        if (requestParam == null) {
            throw IllegalArgumentException()
        }

        withContext(dispatcherProvider.ioDispatcher) {
            if (requestParam.isFavorited) {
                // Favoriting wraps the id in a one-element list, so id "42" is saved as
                // listOf("42"); unfavoriting deletes that id directly.
                favoriteLocationIdRepository.saveFavoriteLocationIds(listOf(requestParam.id))
            } else {
                favoriteLocationIdRepository.deleteFavoriteLocationId(requestParam.id)
            }
        }
    }
}
