/*
 * Room DAO for cached countries that keeps BaseDao's writes and adds sorted reads, both one-shot
 * and observed. Sorting needs raw queries because column names in ORDER BY cannot be bound as SQL
 * parameters. observedEntities on the Flow query makes it emit again whenever the country table
 * changes.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import com.weldaza.fma.core.data.cache.entities.CachedCountry
import com.weldaza.fma.core.domain.Country
import com.weldaza.fma.core.domain.mapper.toCacheEntity
import kotlinx.coroutines.flow.Flow

@Dao
abstract class CountryDao : BaseDao<CachedCountry>() {

    private val tableName = "country"

    /**
     * The clause built from orderBy is joined straight into the SQL text, so each pair's string
     * must be a real column name.
     */
    fun observeCountries(orderBy: List<Pair<String, Boolean>>): Flow<List<CachedCountry>> =
        observeRawQuery(BindArgsQuery("SELECT * FROM country ${orderBy.toOrderByClause()}"))

    suspend fun getCountries(orderBy: List<Pair<String, Boolean>>): List<CachedCountry> =
        queryRaw(BindArgsQuery("SELECT * FROM country ${orderBy.toOrderByClause()}"))

    suspend fun insertCountries(countries: List<Country>) {
        // Maps domain countries to cache entities and upserts them all at once.
        upsertAll(countries.map { it.toCacheEntity() })
    }

    /**
     * Returns how many rows were deleted.
     */
    @Query("DELETE FROM country")
    abstract suspend fun deleteAll(): Int

    @RawQuery(observedEntities = [CachedCountry::class])
    protected abstract fun observeRawQuery(sql: BindArgsQuery): Flow<List<CachedCountry>>

    @RawQuery(observedEntities = [CachedCountry::class])
    protected abstract suspend fun queryRaw(sql: BindArgsQuery): List<CachedCountry>

    companion object
}
