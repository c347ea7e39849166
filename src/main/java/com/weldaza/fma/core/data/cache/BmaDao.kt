/*
 * Caches promos per group and gym in the promos table, building on BaseDao's upsert and adding a
 * lookup and a delete that both filter on the same group_id and gym_id pair.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query
import com.weldaza.fma.core.data.cache.entities.CachedPromo
import com.weldaza.fma.model.Promo
import app.cache.mapping.toEntities

@Dao
abstract class BmaDao : BaseDao<CachedPromo>() {

    private val tableName = TABLE_NAME

    /** Maps the promos to entities for the given group and gym and upserts them. */
    suspend fun upsertPromos(groupId: String, gymId: String, promos: List<Promo>) {
        upsertAll(promos.toEntities(groupId, gymId))
    }

    @Query("SELECT * FROM $TABLE_NAME WHERE group_id = :groupId AND gym_id = :gymId")
    abstract suspend fun getPromos(
        groupId: String,
        gymId: String
    ): List<CachedPromo>

    /**
     * Returns how many rows were removed, which is 0 when the pair has none.
     */
    @Query("DELETE FROM $TABLE_NAME WHERE group_id = :groupId AND gym_id = :gymId")
    abstract suspend fun deletePromos(
        groupId: String,
        gymId: String
    ): Int

    companion object {
        private const val TABLE_NAME = "promos"
    }
}
