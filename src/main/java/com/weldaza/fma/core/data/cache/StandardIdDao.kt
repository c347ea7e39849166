/*
 * Room DAO for cached standard id rows that adds two lookups to BaseDao's writes: by standard id,
 * or by business id, source id and source model together. Both return null when no row matches.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query
import com.weldaza.fma.core.data.cache.entities.CachedStandardId

@Dao
abstract class StandardIdDao : BaseDao<CachedStandardId>() {
    private val tableName = "standard_ids"

    /**
     * If several rows match, Room maps only the first.
     */
    @Query("SELECT * FROM standard_ids WHERE standard_id = :standardId")
    abstract suspend fun findByStandardId(standardId: String): CachedStandardId?

    @Query("SELECT * FROM standard_ids WHERE business_id = :businessId AND source_id = :sourceId AND source_model = :type")
    abstract suspend fun findByBusinessSource(
        businessId: String,
        sourceId: String,
        type: String
    ): CachedStandardId?

    companion object
}
