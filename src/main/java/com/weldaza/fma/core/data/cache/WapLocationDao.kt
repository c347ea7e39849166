/*
 * Caches locations in wap_location and reads them back sorted and limited. observeLocations and
 * getLocations build the same SQL and pass it to the raw-query methods. Its ORDER BY clause comes
 * from toOrderByClause on the pairs, and the row limit is a bound argument. insertLocations maps
 * domain locations through toEntity into the inherited upsertAll.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery

import com.weldaza.fma.core.data.cache.entities.WapLocationEntity
import com.weldaza.fma.core.domain.WapLocation

import app.cache.mapping.toEntity

import kotlinx.coroutines.flow.Flow

@Dao
abstract class WapLocationDao: BaseDao<WapLocationEntity>() {
    private val tableName = "wap_location"

    /**
     * The ORDER BY text is spliced into the SQL string, and only limit is bound. Through
     * observedEntities, the returned Flow re-emits when wap_location changes.
     */
    fun observeLocations(orderBy: List<Pair<String, Boolean>>, limit: Int) =
        observeRawQuery(
            BindArgsQuery(
                "SELECT * FROM wap_location ${orderBy.toOrderByClause()} LIMIT (?)",
                arrayOf(limit)
            )
        )

    suspend fun getLocations(orderBy: List<Pair<String, Boolean>>, limit: Int) =
        rawQuery(
            BindArgsQuery(
                "SELECT * FROM wap_location ${orderBy.toOrderByClause()} LIMIT (?)",
                arrayOf(limit)
            )
        )

    @RawQuery(observedEntities = [WapLocationEntity::class])
    abstract suspend fun rawQuery(sql: BindArgsQuery): List<WapLocationEntity>

    @RawQuery(observedEntities = [WapLocationEntity::class])
    abstract fun observeRawQuery(sql: BindArgsQuery): Flow<List<WapLocationEntity>>

    suspend fun insertLocations(locations: List<WapLocation>) {
        upsertAll(locations.map { it.toEntity() })
    }

    @Query("DELETE FROM wap_location")
    abstract suspend fun deleteAllLocations()

    companion object
}
