/*
 * Saves, lists and deletes favorite location ids by handing each call straight to
 * FavoriteLocationCache.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.cache.FavoriteLocationCache
import app.datasource.FavoriteLocationIdRepository

class FavoriteLocationIdRepositoryImpl(
    private val cachedFavoriteLocationService: FavoriteLocationCache
) : FavoriteLocationIdRepository {

    override suspend fun saveFavoriteLocationIds(ids: List<Long>) =
        cachedFavoriteLocationService.insertWapLocationIds(ids)

    /**
     * Each stored entry is reduced to its wapLocationId, and a null from getAll becomes an empty
     * list.
     */
    override suspend fun getFavoriteLocationIdsSuspend(): List<Long> =
        cachedFavoriteLocationService.getAll()?.map { it.wapLocationId } ?: emptyList()

    override suspend fun deleteFavoriteLocationId(id: Long) =
        cachedFavoriteLocationService.deleteById(id)
}
