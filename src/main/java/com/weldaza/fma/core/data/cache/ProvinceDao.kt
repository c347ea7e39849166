/*
 * Reads the provinces of one country from the province table, either once or as a Flow that Room
 * refreshes whenever the OptionEntity table changes. The sort order is built from the pairs the
 * caller passes in. Both reads bind country.id as the only argument and hand the query to a
 * raw-query method.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import com.weldaza.fma.core.data.cache.entities.CachedCountry
import com.weldaza.fma.core.data.cache.entities.OptionEntity
import com.weldaza.fma.core.domain.Region
import com.weldaza.fma.core.domain.mapper.toCacheEntity
import kotlinx.coroutines.flow.Flow

@Dao
abstract class ProvinceDao : BaseDao<OptionEntity>() {
    private val tableName = "province"

    fun observeProvinces(country: CachedCountry, orderBy: List<Pair<String, Boolean>>): Flow<List<OptionEntity>> {
        val query = BindArgsQuery(
            "SELECT * FROM province WHERE countryId = ? ${orderBy.toOrderByClause()}",
            arrayOf<Any?>(country.id)
        )
        return observeRawQuery(query)
    }

    suspend fun getProvinces(country: CachedCountry, orderBy: List<Pair<String, Boolean>>): List<OptionEntity> {
        val query = BindArgsQuery(
            "SELECT * FROM province WHERE countryId = ? ${orderBy.toOrderByClause()}",
            arrayOf<Any?>(country.id)
        )
        return queryRaw(query)
    }

    /**
     * Converts each Region with toCacheEntity and passes the whole list to upsertAll in one call.
     */
    suspend fun replaceProvinces(provinces: List<Region>) {
        upsertAll(provinces.map { it.toCacheEntity() })
    }

    /**
     * Clears the whole table and returns the number of rows deleted.
     */
    @Query("DELETE FROM province")
    abstract suspend fun deleteAllProvinces(): Int

    @RawQuery(observedEntities = [OptionEntity::class])
    protected abstract fun observeRawQuery(sql: BindArgsQuery): Flow<List<OptionEntity>>

    @RawQuery(observedEntities = [OptionEntity::class])
    protected abstract suspend fun queryRaw(sql: BindArgsQuery): List<OptionEntity>

    companion object
}
