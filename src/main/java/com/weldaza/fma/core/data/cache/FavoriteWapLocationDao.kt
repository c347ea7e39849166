package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query
import com.weldaza.fma.core.data.cache.entities.CachedFavoriteWapLocationId

@Dao
abstract class FavoriteWapLocationDao : BaseDao<CachedFavoriteWapLocationId>() {
    private val tableName = TABLE_NAME

    /**
     * Inserts or updates a list of cached favorite WAP location entries in the local cache.
     *
     * @param wapLocationIds The list of WAP location IDs to cache, containing favorite location information.
     */
    suspend fun insertWapLocationIds(wapLocationIds: List<Long>) {
        // Each id becomes its own CachedFavoriteWapLocationId, and all are written in one
        // upsertAll call.
        upsertAll(wapLocationIds.map { CachedFavoriteWapLocationId(it) })
    }

    /**
     * Retrieves all cached favorite WAP location IDs.
     *
     * @return The list of cached favorite WAP location IDs, or an empty list if no items are found.
     */
    @Query("SELECT * FROM $TABLE_NAME")
    abstract suspend fun getAll(): List<CachedFavoriteWapLocationId>

    /**
     * Removes all cached favorite WAP location entries with the specified ID.
     *
     * @param id The ID of the WAP location to delete.
     */
    @Query("DELETE FROM $TABLE_NAME WHERE wap_location_id=:id")
    abstract suspend fun deleteById(id: Long)

    companion object {
        // This must be a compile-time constant because the @Query strings embed it. The table must
        // hold the wap_location_id column that deleteById filters on.
        private const val TABLE_NAME = "favorite_wap_location_id"
    }
}
